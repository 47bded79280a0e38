package me.sytenia.roleplaychats;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the update API for the published version of a resource. The API's base address is the
 * system property roleplaychats.update-api.
 */
public class UpdateChecker {

  private final String resourceId;

  public UpdateChecker(String resourceId) {
    this.resourceId = resourceId;
  }

  /**
   * The published version, or "" when the lookup fails.
   */
  public String getLatestVersion() {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("roleplaychats.update-api",
          "https://api.spigotmc.org") + "/legacy/update.php?resource=" + resourceId).openConnection();
      // Each timeout is 3000 ms, which bounds how long enabling waits on an unreachable API. A
      // timeout throws an IOException, which ends in "".
      connection.setConnectTimeout(3000);
      connection.setReadTimeout(3000);

      try (InputStream in = connection.getInputStream()) {
        // trim drops a trailing newline or spaces, so the result prints and splits as a bare
        // version such as "1.1".
        return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
      }
    } catch (IOException e) {
      return "";
    }
  }
}
