/*
 * Removes a departing player's entry from the plugin's shared chat map when they quit, so no chat
 * state is kept for players who have left.
 */
package me.sytenia.roleplaychats.chat;

import me.sytenia.roleplaychats.RoleplayChats;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatListener implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e){

        Player p = e.getPlayer();
        // The map is keyed by the Player object itself, and removal happens only when that player
        // has an entry.
        if(RoleplayChats.getInstance().getChatManager().getChatMap().containsKey(p))
            RoleplayChats.getInstance().getChatManager().getChatMap().remove(p);

    }

}
