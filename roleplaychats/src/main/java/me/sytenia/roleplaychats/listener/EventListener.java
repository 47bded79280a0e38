/*
 * Reacts to two player events. On join, holders of roleplaychats.admin get a framed notice with a
 * clickable download line when the plugin reports itself outdated, or a notice when it is a dev
 * build. On chat, a player with an entry in the chat manager's map has the message cancelled and
 * handed to that Chat's sendMessage. This happens only while they still hold the chat's permission
 * and the chat is still registered; otherwise the entry is dropped.
 */
package me.sytenia.roleplaychats.listener;

import me.sytenia.roleplaychats.RoleplayChats;
import me.sytenia.roleplaychats.chat.Chat;
import me.sytenia.roleplaychats.utils.ComponentBuilder;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		if(!p.hasPermission("roleplaychats.admin")) return;
		
		if(!RoleplayChats.getInstance().isPluginUpToDate()) {
			
			String latestVersion = RoleplayChats.getInstance().getLatestVersion();
			// An empty latest-version string suppresses the whole notice.
			if(latestVersion.isEmpty()) return;
			
			p.sendMessage(ChatColor.GOLD + "|");
			p.sendMessage(ChatColor.GOLD + "| " + ChatColor.YELLOW + "" + ChatColor.BOLD + "RoleplayChats");
			p.sendMessage(ChatColor.GOLD + "|");					
			p.sendMessage(ChatColor.GOLD + "| " + ChatColor.RED + "You are running an outdated version! (" + ChatColor.RED + "" + ChatColor.BOLD + RoleplayChats.getInstance().getDescription().getVersion() + ChatColor.RED + ")");
			p.sendMessage(ChatColor.GOLD + "| " + ChatColor.GOLD + "New version out: " + ChatColor.GOLD + "" + ChatColor.BOLD + RoleplayChats.getInstance().getLatestVersion());
			// Built with ComponentBuilder, so hovering shows the new version and clicking opens
			// the plugin's resource page.
			p.spigot().sendMessage(new ComponentBuilder(ChatColor.GOLD + "|            " + ChatColor.GRAY + "" + ChatColor.ITALIC + "| Download it here |")		 			
		 			.hoverText(ChatColor.GRAY + "|\n" + ChatColor.GRAY + "|Download version " + ChatColor.GRAY + "" + ChatColor.BOLD + latestVersion + "\n" + ChatColor.GRAY + "|")
		 			.openURL("https://www.spigotmc.org/resources/%E2%9C%85roleplaychats%E2%9C%85.84128/").build());
			p.sendMessage(ChatColor.GOLD + "|");
			
		} else {
			
			// Reached when the plugin is up to date; only dev builds get a notice here.
			if(!RoleplayChats.getInstance().isDevBuild()) return;
			
			p.sendMessage(ChatColor.GOLD + "|");
			p.sendMessage(ChatColor.GOLD + "| " + ChatColor.YELLOW + "" + ChatColor.BOLD + "RoleplayChats");
			p.sendMessage(ChatColor.GOLD + "|");					
			p.sendMessage(ChatColor.GOLD + "| " + ChatColor.GOLD + "" + ChatColor.BOLD + "! " + ChatColor.YELLOW + "You are running an unpublished version! (" + ChatColor.GOLD + "" + ChatColor.BOLD + "DEV-" + RoleplayChats.getInstance().getDescription().getVersion() + ChatColor.YELLOW + ")");
			p.sendMessage(ChatColor.GOLD + "|");
			
		}		
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		
		// Players without a selected chat keep normal chat, and the event is left untouched.
		if(!RoleplayChats.getInstance().getChatManager().getChatMap().containsKey(e.getPlayer())) return;
		
		Chat c = RoleplayChats.getInstance().getChatManager().getChatMap().get(e.getPlayer());
		
		// Both checks guard against a stale selection, where the permission was revoked or the
		// chat was removed from the registered list after it was picked.
		if(e.getPlayer().hasPermission(c.getPermission()) && RoleplayChats.getInstance().getChatManager().getChats().contains(c)) {
			
			// Cancelling keeps the message out of the normal public chat, so it is delivered only
			// through the roleplay chat.
			e.setCancelled(true);
			c.sendMessage(e.getPlayer(), e.getMessage());
			
		} else {
			
			// The event is not cancelled on this path, so this message goes to normal chat and
			// later ones return early at the map check.
			RoleplayChats.getInstance().getChatManager().getChatMap().remove(e.getPlayer());
			
		}
		
	}
	
}
