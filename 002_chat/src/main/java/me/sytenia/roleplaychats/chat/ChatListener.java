package me.sytenia.roleplaychats.chat;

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

        if(ChatUtils.chatData.containsKey(p)){

            // Cancel so the message reaches only the player's selected chat, not public chat.
            e.setCancelled(true);
            Chat chat = ChatUtils.chatData.get(p);

            ChatUtils.sendMessageOnChat(p, message, chat);

        }

    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){

        Player p = e.getPlayer();
        // Drop the entry on leave so the map never keeps offline players.
        if(ChatUtils.chatData.containsKey(p))
            ChatUtils.chatData.remove(p);

    }

}
