package me.sytenia.roleplaychats.chat;

import me.sytenia.roleplaychats.RoleplayChats;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatListener implements Listener {

    @EventHandler(priority = EventPriority.LOW)
    public void onChat(AsyncPlayerChatEvent e){

        Player p = e.getPlayer();
        String message = e.getMessage();

        if(RoleplayChats.getInstance().getChatManager().getChatMap().containsKey(p)){

            // Cancel so the message reaches only the player's selected chat, not public chat.
            e.setCancelled(true);
            Chat chat = RoleplayChats.getInstance().getChatManager().getChatMap().get(p);

            chat.sendMessage(p, message);

        }

    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){

        Player p = e.getPlayer();
        // Drop the entry on leave so the map never keeps offline players.
        if(RoleplayChats.getInstance().getChatManager().getChatMap().containsKey(p))
            RoleplayChats.getInstance().getChatManager().getChatMap().remove(p);

    }

}
