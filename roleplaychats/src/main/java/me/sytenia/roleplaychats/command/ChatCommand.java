/*
 * Runs /chat. A player giving only a chat name toggles that chat as their selection in
 * ChatManager's shared map. Giving more words sends them once to that chat without changing the
 * selection. Console senders can only send, and their lines show CONSOLE as the sender.
 */
package me.sytenia.roleplaychats.command;

import java.util.Optional;

import me.sytenia.roleplaychats.RoleplayChats;
import me.sytenia.roleplaychats.chat.Chat;
import me.sytenia.roleplaychats.config.Config;
import me.sytenia.roleplaychats.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatCommand implements CommandExecutor {

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    if (!(sender instanceof Player)) {
      // The console needs a chat name plus at least one word: "/chat ooc hello there" gives args
      // ooc, hello, there and sends "hello there".
      if (args.length > 1) {

        Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[0]);

        if (!optionalChat.isPresent()) {
          sender.sendMessage(Config.CHAT_NOT_EXISTS());
          return true;
        }

        Chat chat = optionalChat.get();

        chat.sendConsoleMessage(Utils.build(1, args));
      } else
        sender.sendMessage(Config.USAGE());

      return true;
    }

    Player p = (Player) sender;

    if (args.length == 0) {
      p.sendMessage(Config.USAGE());
      return true;
    }

    if (args.length == 1) {

      Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[0]);

      if (!optionalChat.isPresent()) {
        p.sendMessage(Config.CHAT_NOT_EXISTS());
        return true;
      }

      Chat chat = optionalChat.get();

      // Selecting a chat needs its permission, just as sending to it does.
      if (!p.hasPermission(chat.getPermission())) {
        p.sendMessage(Config.NO_PERMISSION());
        return true;
      }

      // Choosing the chat that is already selected clears the entry and returns the player to
      // normal chat, with names compared ignoring case. Choosing another chat replaces the
      // selection.
      if (RoleplayChats.getInstance().getChatManager().getChatMap().containsKey(p)) {

        Chat selectedChat = RoleplayChats.getInstance().getChatManager().getChatMap().get(p);

        if (selectedChat.getName().equalsIgnoreCase(chat.getName())) {
          RoleplayChats.getInstance().getChatManager().getChatMap().remove(p);
          p.sendMessage(Config.CHAT_CHANGE(Config.NORMAL_CHAT_NAME()));
        } else {
          RoleplayChats.getInstance().getChatManager().getChatMap().remove(p);
          RoleplayChats.getInstance().getChatManager().getChatMap().put(p, chat);
          p.sendMessage(Config.CHAT_CHANGE(chat.getName()));
        }
      } else {
        RoleplayChats.getInstance().getChatManager().getChatMap().put(p, chat);
        p.sendMessage(Config.CHAT_CHANGE(chat.getName()));
      }
    } else {

      Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[0]);

      if (!optionalChat.isPresent()) {
        p.sendMessage(Config.CHAT_NOT_EXISTS());
        return true;
      }

      Chat chat = optionalChat.get();

      if (!p.hasPermission(chat.getPermission())) {
        p.sendMessage(Config.NO_PERMISSION());
        return true;
      }

      // The message text starts at index 1, after the chat name.
      chat.sendMessage(p, Utils.build(1, args));
    }

    return true;
  }
}
