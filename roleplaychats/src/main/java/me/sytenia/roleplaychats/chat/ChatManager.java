/*
 * Keeps the in-memory chat list and each player's selected chat, and moves the list to and from
 * chats.yml in the plugin's data folder. setupFiles must run before loadChats or saveChats,
 * because both use the configuration it loads. Entries sit under "chats <name> format" and "chats
 * <name> permission". loadChats fills the list and then empties the file, so the list is the only
 * copy until saveChats writes it back.
 */
package me.sytenia.roleplaychats.chat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import me.sytenia.roleplaychats.RoleplayChats;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ChatManager {

  /**
   * A player with no entry here is on normal chat.
   */
  private final Map<Player, Chat> chatMap;
  private final List<Chat> chats;

  private final File chatsFile;
  private FileConfiguration chatsConfiguration;

  public ChatManager() {
    chatMap = new HashMap<>();
    chats = new ArrayList<>();
    chatsFile = new File(RoleplayChats.getInstance().getDataFolder(), "chats.yml");
  }

  /**
   * Case-insensitive, so "OOC" finds a chat stored as "ooc".
   */
  public Optional<Chat> getChat(String name) {
    return chats.stream().filter(c -> c.getName().equalsIgnoreCase(name)).findAny();
  }

  public void setupFiles() throws IOException {

    if (!chatsFile.exists())
      chatsFile.createNewFile();

    chatsConfiguration = YamlConfiguration.loadConfiguration(chatsFile);
    // Commands split on spaces, so a chat name never holds one but may hold a dot; a space as path
    // separator keeps a dotted name one key.
    chatsConfiguration.options().pathSeparator(' ');
  }

  public void reloadFile() {
    chatsFile.delete();
    try {
      setupFiles();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public List<Chat> getPlayerChats(Player player) {
    return chats.stream().filter(c -> player.hasPermission(c.getPermission())).collect(Collectors.toList());
  }

  public List<String> mapNames(List<Chat> chats) {
    return chats.stream().map(Chat::getName).collect(Collectors.toList());
  }

  public Map<Player, Chat> getChatMap() {
    return chatMap;
  }

  public List<Chat> getChats() {
    return chats;
  }

  /**
   * If the chats section is missing, getConfigurationSection returns null and this throws. The
   * list is not cleared first, so a second call would add every chat again.
   */
  public void loadChats() {
    chatsConfiguration.getConfigurationSection("chats").getKeys(false).forEach(c ->
        chats.add(new Chat(c, chatsConfiguration.getString("chats " + c + " format"), chatsConfiguration.getString("chats " + c + " permission"))));

    // Because the file starts empty again, saveChats writes only the chats still in the list, and
    // deleted or renamed chats leave no old keys behind.
    reloadFile();
  }

  public void saveChats() throws IOException {

    chats.forEach(c -> {
      chatsConfiguration.set("chats " + c.getName() + " format", c.getFormat());
      chatsConfiguration.set("chats " + c.getName() + " permission", c.getPermission());
    });

    chatsConfiguration.save(chatsFile);
  }
}
