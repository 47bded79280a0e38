/*
 * Starts and stops the plugin. On enable it sets the singleton, writes the default config, builds
 * the ChatManager and prepares chats.yml, and compares the published version with its own. It then
 * registers the chat and chatadmin commands and two listeners, and finally loads the stored chats;
 * on disable it saves them. Other classes reach the shared ChatManager through getInstance.
 */
package me.sytenia.roleplaychats;

import java.io.IOException;

import me.sytenia.roleplaychats.chat.ChatListener;
import me.sytenia.roleplaychats.chat.ChatManager;
import me.sytenia.roleplaychats.command.ChatAdminCommand;
import me.sytenia.roleplaychats.command.ChatAdminCompleter;
import me.sytenia.roleplaychats.command.ChatCommand;
import me.sytenia.roleplaychats.command.ChatCompleter;
import me.sytenia.roleplaychats.listener.EventListener;

import org.bukkit.plugin.java.JavaPlugin;

public final class RoleplayChats extends JavaPlugin {

  private static RoleplayChats instance;
  private ChatManager chatManager;

  private String latestVersion;
  private boolean pluginUpToDate;
  private boolean devBuild;

  @Override
  public void onEnable() {

    // Must come before the ChatManager is built, because its constructor calls
    // getInstance().getDataFolder() and would otherwise hit a NullPointerException.
    instance = this;
    saveDefaultConfig();

    chatManager = new ChatManager();
    try {
      // A failure is only logged. The chats configuration then stays unset, and the later
      // loadChats call throws, which the empty catch at the end absorbs.
      chatManager.setupFiles();
    } catch (IOException e) {
      getLogger().severe("Failed to setup default files!");
      e.printStackTrace();
    }

    latestVersion = new UpdateChecker("84128").getLatestVersion();
    if (latestVersion.isEmpty()) {
      getLogger().warning("Failed to check version!");
      // Unknown latest version: treat as up to date instead of failing to enable.
      pluginUpToDate = true;
    } else {
      // Versions compare part by part as integers, a missing part counting as 0; a part with
      // letters makes parseInt throw and stops enabling.
      pluginUpToDate = compareVersions(latestVersion, getDescription().getVersion()) <= 0;
      // Negative means the local version is ahead: latest "1.2" against local "1.3" compares 2
      // with 3 and gives -1, so the build counts both as up to date and as a dev build.
      devBuild = compareVersions(latestVersion, getDescription().getVersion()) < 0;
    }

    if (devBuild) {
      getLogger().warning("You are running an unpublished version of RoleplayChats!");
      getLogger().warning("Your version: DEV-" + getDescription().getVersion());
    }

    if (!pluginUpToDate) {
      getLogger().warning("You are running an outdated version of RoleplayChats!");
      getLogger().warning("Your version: " + getDescription().getVersion());
      getLogger().warning("Available version: " + latestVersion);
      getLogger().severe("Download it on: https://www.spigotmc.org/resources/%E2%9C%85roleplaychats%E2%9C%85.84128/");
    }

    getCommand("chat").setExecutor(new ChatCommand());
    getCommand("chat").setTabCompleter(new ChatCompleter());
    getCommand("chatadmin").setExecutor(new ChatAdminCommand());
    getCommand("chatadmin").setTabCompleter(new ChatAdminCompleter());
    getServer().getPluginManager().registerEvents(new EventListener(), this);
    getServer().getPluginManager().registerEvents(new ChatListener(), this);

    try {
      // Runs after commands and listeners are registered. Any exception is swallowed so enabling
      // still finishes; one example is the empty chats.yml of a first run, which has no chats
      // section.
      chatManager.loadChats();
    } catch (Exception ignored) { }
  }

  /**
   * Returns the sign of the first differing part. "1.10" against "1.9" is positive because 10
   * beats 9 numerically, and "1.2" against "1.2.0" gives 0.
   */
  private static int compareVersions(String a, String b) {
    String[] x = a.split("\\."), y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
      if (c != 0)
        return c;
    }
    return 0;
  }

  public void reloadConfiguration() {
    reloadConfig();
    saveConfig();
  }

  @Override
  public void onDisable() {
    try {
      chatManager.saveChats();
    } catch (IOException e) {
      getLogger().severe("Failed to save chats!");
      e.printStackTrace();
    }
  }

  public ChatManager getChatManager() {
    return chatManager;
  }

  public String getLatestVersion() {
    return latestVersion;
  }

  public boolean isPluginUpToDate() {
    return pluginUpToDate;
  }

  public boolean isDevBuild() {
    return devBuild;
  }

  public static RoleplayChats getInstance() {
    return instance;
  }
}
