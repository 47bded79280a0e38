/*
 * Completes the one argument of the chat command with the chat names the sender may use. It keeps
 * those names that start with the typed text, whatever its case.
 */
package me.sytenia.roleplaychats.command;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.sytenia.roleplaychats.RoleplayChats;
import me.sytenia.roleplaychats.chat.ChatManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ChatCompleter implements TabCompleter {

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

    // Only the chat name is completed; the message words after it get no suggestions.
    if (args.length != 1)
      return new ArrayList<>();

    ChatManager chatManager = RoleplayChats.getInstance().getChatManager();

    // A player is offered only the chats whose permission it holds; the console every chat.
    List<String> names = chatManager.mapNames(sender instanceof Player ?
        chatManager.getPlayerChats((Player) sender) : chatManager.getChats());

    return names.stream().filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
  }
}
