// Stand-in of the Bukkit API: a configuration read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

  private YamlConfiguration(Map<String, Object> values) {
    super(values);
  }

  /** Reads the file; a missing, empty or unreadable one gives an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    Map<String, Object> values = null;
    try {
      // Malformed YAML throws here; Bukkit logs it instead.
      values = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    } catch (IOException ignored) { }
    return new YamlConfiguration(values == null ? new LinkedHashMap<>() : values);
  }
}
