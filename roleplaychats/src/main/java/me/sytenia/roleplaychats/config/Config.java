/*
 * Serves the plugin's configurable messages and settings through static getters that look up their
 * key in the plugin config on each call, so nothing is cached here. Every String getter passes the
 * value through ChatColor.translateAlternateColorCodes, turning '&'-prefixed codes into Minecraft
 * colour codes before the text reaches a player; ENABLE_COLORS is the only getter that returns
 * something other than a String.
 */
package me.sytenia.roleplaychats.config;

import me.sytenia.roleplaychats.RoleplayChats;

import org.bukkit.ChatColor;

public class Config {

	public static String NO_COMMAND_ON_CONSOLE() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("no-command-on-console")); }
	public static String UNKNOWN_COMMAND() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("unknown-command")); }
	public static String CHAT_NOT_EXISTS() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("chat-not-exists")); }
	public static String NO_PERMISSION() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("no-permission")); }
	/**
	 * The %chat% placeholder is filled in before colour translation, so any '&' codes inside the
	 * chat name are translated along with the rest of the message.
	 */
	public static String CHAT_CHANGE(String chat) { return ChatColor.translateAlternateColorCodes('&',RoleplayChats.getInstance().getConfig().getString("chat-change").replaceAll("%chat%", chat)); }

	/**
	 * Read as a plain boolean with no colour handling; Bukkit's getBoolean yields false when the
	 * key is absent.
	 */
	public static boolean ENABLE_COLORS() { return RoleplayChats.getInstance().getConfig().getBoolean("enable-colors"); }
	public static String NORMAL_CHAT_NAME() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("normal-chat-name")); }
	public static String EMPTY_PAGE() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("empty-page")); }
	public static String NO_CHATS_REGISTERED() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("no-chats-registered")); }
	public static String INVALID_NUMBER() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("invalid-number")); }
	public static String CHAT_ALREADY_EXISTS() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("chat-already-exists")); }
	public static String USAGE() { return ChatColor.translateAlternateColorCodes('&', RoleplayChats.getInstance().getConfig().getString("usage")); }

}
