// Stand-in of a Bukkit server: loads one plug-in and reads console lines (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

  final Map<String, Player> players = new LinkedHashMap<>();
  private final PrintStream out;
  private final CommandSender console;
  private final PluginManager pluginManager = new PluginManager();
  private final Map<String, Command> commands = new HashMap<>();
  private JavaPlugin plugin;

  public Server(PrintStream out) {
    this.out = out;
    console = new CommandSender(out, "console", null);
    Bukkit.server = this;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public Command getPluginCommand(String name) {
    return commands.get(name);
  }

  /** Enables the plug-in whose plugin.yml the loader holds, its data folder being plugins/<name> in the folder. */
  @SuppressWarnings("unchecked")
  public void load(ClassLoader loader, File folder) throws Exception {
    Map<String, Object> description;
    try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
      description = new Yaml().load(in);
    }
    ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((name, values) ->
        commands.put(name, new Command(name, values == null ? null : (String) values.get("usage"))));
    plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
    Logger logger = Logger.getAnonymousLogger();
    logger.setUseParentHandlers(false);
    logger.addHandler(new Handler() {
      @Override
      public void publish(LogRecord record) {
        // Records print as [LEVEL] message with no plug-in name. Bukkit's plug-in logger instead
        // puts the plug-in's name in brackets before each message.
        out.println("[" + record.getLevel() + "] " + record.getMessage());
      }

      @Override
      public void flush() { }

      @Override
      public void close() { }
    });
    plugin.init(this, new PluginDescriptionFile(description), new File(folder, "plugins/" + description.get("name")), logger);
    plugin.onEnable();
  }

  /**
   * This only calls onDisable; the registered event handlers stay. Bukkit also unregisters a
   * disabled plug-in's listeners.
   */
  public void stop() {
    plugin.onDisable();
  }

  /** Runs one console line; false when it is stop. */
  public boolean handle(String line) {
    String[] words = line.split(" ", 3);
    switch (words[0]) {
      case "join" -> {
        Player player = new Player(out, words[1], new HashSet<>(words.length > 2 ? Arrays.asList(words[2].split(" ")) : List.of()));
        players.put(words[1], player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
      }
      case "quit" -> {
        pluginManager.callEvent(new PlayerQuitEvent(players.get(words[1])));
        players.remove(words[1]);
      }
      case "as" -> {
        Player player = players.get(words[1]);
        if (words[2].startsWith("/")) {
          run(player, words[2].substring(1), false);
        } else {
          // The chat event is fired on the calling thread here. Bukkit fires AsyncPlayerChatEvent
          // for a player's chat from an asynchronous thread.
          AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, words[2]);
          pluginManager.callEvent(event);
          if (!event.isCancelled())
            players.values().forEach(p -> p.sendMessage("<" + player.getName() + "> " + words[2]));
        }
      }
      case "tab" -> run(words[1].equals("console") ? console : players.get(words[1]), words[2].replaceFirst("^/", ""), true);
      case "stop" -> {
        return false;
      }
      default -> run(console, line.replaceFirst("^/", ""), false);
    }
    return true;
  }

  /** Runs a command line, or prints what its tab completer returns for it. */
  private void run(CommandSender sender, String commandLine, boolean complete) {
    String[] args = commandLine.split(" ", complete ? -1 : 0);
    Command command = commands.get(args[0].toLowerCase());
    String[] rest = Arrays.copyOfRange(args, 1, args.length);
    if (complete)
      out.println(command == null ? List.of() : command.tabComplete(sender, args[0], rest));
    else if (command == null)
      sender.sendMessage("Unknown command.");
    else
      command.execute(sender, args[0], rest);
  }

  /** java -jar bukkit-stand-in.jar <plug-in jar>: loads the plug-in and reads console lines from standard input. */
  public static void main(String[] args) throws Exception {
    Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
    server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()), new File("."));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      try {
        if (!server.handle(line))
          break;
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
    server.stop();
  }
}
