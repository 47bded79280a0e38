/*
 * A chat channel with a name, a raw format template and a permission node. Sending fills the
 * format and delivers one line to every online player holding that permission, translating the
 * format's & codes on each send.
 */
package me.sytenia.roleplaychats.chat;

import me.sytenia.roleplaychats.config.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Chat {

  private String name;
  private String format;
  private String permission;

  public Chat(String name, String format, String permission) {
    this.name = name;
    this.format = format;
    this.permission = permission;
  }

  public String getName() {
    return name;
  }

  public String getFormat() {
    return format;
  }

  public String getPermission() {
    return permission;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setPermission(String permission) {
    this.permission = permission;
  }

  public void sendMessage(Player player, String message) {

    // A player's own & codes take effect only when colors are enabled in the config and the player
    // has roleplaychats.usecolors; otherwise they stay literal.
    final String output = Config.ENABLE_COLORS() && player.hasPermission("roleplaychats.usecolors") ?
        ChatColor.translateAlternateColorCodes('&', message) : message;

    // %player% is filled before %message%, so a message that itself contains "%player%" is shown
    // as typed. The message goes in through literal replace, so $ or \ in it is never read as a
    // regex group.
    Bukkit.getOnlinePlayers().stream()
        .filter(p -> p.hasPermission(permission))
        .forEach(cp -> cp.sendMessage(ChatColor.translateAlternateColorCodes('&', format)
            .replaceAll("%player%", player.getName())
            .replace("%message%", output)));
  }

  public void sendConsoleMessage(String message) {

    final String output = Config.ENABLE_COLORS() ?
        ChatColor.translateAlternateColorCodes('&', message) : message;

    Bukkit.getOnlinePlayers().stream()
        .filter(p -> p.hasPermission(permission))
        .forEach(cp -> cp.sendMessage(ChatColor.translateAlternateColorCodes('&', format)
            .replaceAll("%player%", "CONSOLE")
            .replace("%message%", output)));
  }
}
