// Stand-in of the Bukkit API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

  private Server server;
  private PluginDescriptionFile description;
  private File dataFolder;
  private Logger logger;
  private FileConfiguration config;

  /** Called by the server that loads the plug-in, before onEnable. */
  public final void init(Server server, PluginDescriptionFile description, File dataFolder, Logger logger) {
    this.server = server;
    this.description = description;
    this.dataFolder = dataFolder;
    this.logger = logger;
  }

  public void onEnable() { }

  public void onDisable() { }

  public Server getServer() {
    return server;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public Logger getLogger() {
    return logger;
  }

  /** The command plugin.yml declares under that name, or null. */
  public Command getCommand(String name) {
    return server.getPluginCommand(name);
  }

  /** Copies the jar's config.yml into the data folder when none is there. */
  public void saveDefaultConfig() {
    File file = new File(dataFolder, "config.yml");
    if (file.exists())
      return;
    dataFolder.mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
      Files.copy(in, file.toPath());
    } catch (IOException e) {
      logger.severe("Could not save config.yml: " + e);
    }
  }

  public FileConfiguration getConfig() {
    if (config == null)
      reloadConfig();
    return config;
  }

  public void reloadConfig() {
    // Unlike Bukkit, the jar's config.yml is not set as defaults, so missing keys read null.
    config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      logger.severe("Could not save config.yml: " + e);
    }
  }
}
