// Stand-in of the update API: GET /legacy/update.php?resource=<id> answers the version it holds for
// that id, or 404.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class UpdateApi {

  /** Serves the versions, by resource id, on 127.0.0.1 at the port (0: any free one). */
  public static HttpServer start(int port, Map<String, String> versions) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/legacy/update.php", exchange -> {
      String version = versions.get(String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^resource=", ""));
      byte[] body = version == null ? new byte[0] : version.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(version == null ? 404 : 200, body.length == 0 ? -1 : body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }

  /** java -cp bukkit-stand-in.jar standin.UpdateApi <port> [<resource>=<version> ...] */
  public static void main(String[] args) throws IOException {
    Map<String, String> versions = new HashMap<>();
    for (int i = 1; i < args.length; i++)
      versions.put(args[i].split("=", 2)[0], args[i].split("=", 2)[1]);
    start(Integer.parseInt(args[0]), versions);
  }
}
