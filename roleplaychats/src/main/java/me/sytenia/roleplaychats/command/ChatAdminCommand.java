/*
 * Handles /chatadmin for players holding roleplaychats.admin, dispatching first on the argument
 * count and then on the subcommand word. Edits change the Chat objects in ChatManager's shared
 * list in place. They take effect at once for /chat but reach chats.yml only when the list is
 * saved. Listings and info views attach /chatadmin follow-up commands to chat names, page buttons
 * and the delete button, so the admin can click through.
 */
package me.sytenia.roleplaychats.command;

import java.util.List;
import java.util.Optional;

import me.sytenia.roleplaychats.RoleplayChats;
import me.sytenia.roleplaychats.chat.Chat;
import me.sytenia.roleplaychats.config.Config;
import me.sytenia.roleplaychats.utils.ComponentBuilder;
import me.sytenia.roleplaychats.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatAdminCommand implements CommandExecutor {

  /**
   * Utils.getPage picks this page's chats from the full list. An empty result means either no
   * chats at all (page 1) or a page past the end.
   */
  private void sendPage(Player player, int page) {

    List<Chat> pageChats = Utils.getPage(RoleplayChats.getInstance().getChatManager().getChats(), page);

    if (pageChats.isEmpty()) {

      if (page == 1)
        player.sendMessage(Config.NO_CHATS_REGISTERED());
      else
        player.sendMessage(Config.EMPTY_PAGE());

      return;
    }

    player.sendMessage("");
    player.sendMessage("§6§lChats §e(" + page + "§e)");
    pageChats.forEach(c -> player.spigot().sendMessage(new ComponentBuilder("§8- §e" + c.getName())
        .hoverText("§6|\n§6|§e§lINFO\n§6|")
        .runCommand("/chatadmin info " + c.getName()).build()));
    player.sendMessage("");

    // A next button is always offered, so on the last page it leads to the empty-page message;
    // page 1 gets no previous button.
    if (page == 1)
      player.spigot().sendMessage(new ComponentBuilder("§6§l[NEXT]")
          .runCommand("/chatadmin list 2").build());
    else
      player.spigot().sendMessage(
          new ComponentBuilder("§6§l[PREVIOUS]").runCommand("/chatadmin list " + (page - 1)).build(),
          new ComponentBuilder("§6§l[NEXT]").runCommand("/chatadmin list " + (page + 1)).build());

    player.sendMessage("");
  }

  private void sendHelp(Player player) {
    player.sendMessage("");
    player.sendMessage("§8- §6/chatadmin §ehelp");
    player.sendMessage("§8- §6/chatadmin §ereloadconfig");
    player.sendMessage("§8- §6/chatadmin §elist [page]");
    player.sendMessage("§8- §6/chatadmin §einfo <chat>");
    player.sendMessage("§8- §6/chatadmin §edelete <chat>");
    player.sendMessage("§8- §6/chatadmin §eeditname <chat> <new-name>");
    player.sendMessage("§8- §6/chatadmin §eeditpermission <chat> <new-permission>");
    player.sendMessage("§8- §6/chatadmin §eeditformat <chat> <new-format>");
    player.sendMessage("§8- §6/chatadmin §ecreate <name> <permission> <format>");
    player.sendMessage("");
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

    // Console senders are turned away, since every view here is sent as player chat components.
    if (!(sender instanceof Player)) {
      sender.sendMessage(Config.NO_COMMAND_ON_CONSOLE());
      return true;
    }

    Player p = (Player) sender;

    if (!p.hasPermission("roleplaychats.admin")) {
      p.sendMessage(Config.NO_PERMISSION());
      return true;
    }

    // The argument count selects the subcommand. None, or "help", shows help. One word covers list
    // and reloadconfig. Two cover list with a page, info and delete. Three cover editname,
    // editpermission and a one-word editformat. Four or more cover create and a multi-word
    // editformat.
    if (args.length == 0) {
      sendHelp(p);
    } else if (args.length == 1) {
      if (args[0].equalsIgnoreCase("help")) {
        sendHelp(p);
      } else if (args[0].equalsIgnoreCase("list")) {
        sendPage(p, 1);
      } else if (args[0].equalsIgnoreCase("reloadconfig")) {
        RoleplayChats.getInstance().reloadConfiguration();
        p.sendMessage("§aConfig reloaded.");
      } else {
        p.sendMessage(Config.UNKNOWN_COMMAND());
        return true;
      }
    } else if (args.length == 2) {

      if (args[0].equalsIgnoreCase("list")) {

        // parseInt would throw on text that is not a number, so Utils.isInteger screens the page
        // first.
        if (!Utils.isInteger(args[1])) {
          p.sendMessage(Config.INVALID_NUMBER());
          return true;
        }

        sendPage(p, Integer.parseInt(args[1]));
      } else if (args[0].equalsIgnoreCase("info")) {

        Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[1]);

        if (!optionalChat.isPresent()) {
          p.sendMessage(Config.CHAT_NOT_EXISTS());
          return true;
        }

        Chat chat = optionalChat.get();

        p.sendMessage("");
        p.sendMessage("§6§lChats §eINFO");
        p.spigot().sendMessage(new ComponentBuilder("§8|§eName: §r" + chat.getName())
            .suggestCommand("/chatadmin editname " + chat.getName() + " <new-name>")
            .hoverText("§6|\n§6|§eEdit name\n§6|").build());
        // Section signs are turned back into & so the stored codes are displayed rather than
        // coloring this line.
        p.spigot().sendMessage(new ComponentBuilder("§8|§eFormat: §r" + chat.getFormat().replaceAll("§", "&"))
            .suggestCommand("/chatadmin editformat " + chat.getName() + " <new-format>")
            .hoverText("§6|\n§6|§eEdit format\n§6|").build());
        p.spigot().sendMessage(new ComponentBuilder("§8|§ePermission: §r" + chat.getPermission())
            .suggestCommand("/chatadmin editpermission " + chat.getName() + " <new-permission>")
            .hoverText("§6|\n§6|§eEdit permission\n§6|").build());
        p.sendMessage("");
        p.spigot()
            .sendMessage(new ComponentBuilder("§4[ DELETE ]")
                .hoverText("§4|\n§4|§cDelete this chat\n§4|")
                .runCommand("/chatadmin delete " + chat.getName()).build());
        p.sendMessage("");
      } else if (args[0].equalsIgnoreCase("delete")) {

        Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[1]);

        if (!optionalChat.isPresent()) {
          p.sendMessage(Config.CHAT_NOT_EXISTS());
          return true;
        }

        Chat chat = optionalChat.get();

        // Chat does not override equals, so this removes exactly the instance getChat found.
        RoleplayChats.getInstance().getChatManager().getChats().remove(chat);
        p.sendMessage("§cChat deleted: " + chat.getName());
      } else {
        p.sendMessage(Config.UNKNOWN_COMMAND());
        return true;
      }
    } else if (args.length == 3) {

      if (args[0].equalsIgnoreCase("editname")) {

        Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[1]);

        if (!optionalChat.isPresent()) {
          p.sendMessage(Config.CHAT_NOT_EXISTS());
          return true;
        }

        // Because lookup ignores case, renaming "ooc" to "OOC" is refused: the chat finds itself.
        Optional<Chat> chatWithNewName = RoleplayChats.getInstance().getChatManager().getChat(args[2]);

        if (chatWithNewName.isPresent()) {
          p.sendMessage(Config.CHAT_ALREADY_EXISTS());
          return true;
        }

        Chat chat = optionalChat.get();

        // Names and permissions are stored lower-case; formats keep their case.
        chat.setName(args[2].toLowerCase());
        p.sendMessage("§aName changed: " + args[1] + " §a-> " + chat.getName());
      } else if (args[0].equalsIgnoreCase("editpermission")) {

        Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[1]);

        if (!optionalChat.isPresent()) {
          p.sendMessage(Config.CHAT_NOT_EXISTS());
          return true;
        }

        Chat chat = optionalChat.get();

        String oldPermission = chat.getPermission();

        chat.setPermission(args[2].toLowerCase());
        p.sendMessage("§aPermission changed: " + oldPermission + " §a-> " + chat.getPermission());
      } else if (args[0].equalsIgnoreCase("editformat")) {

        Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[1]);

        if (!optionalChat.isPresent()) {
          p.sendMessage(Config.CHAT_NOT_EXISTS());
          return true;
        }

        Chat chat = optionalChat.get();

        String oldFormat = chat.getFormat();

        // Only a single-word format reaches this branch; longer ones arrive through the
        // four-or-more branch below.
        chat.setFormat(args[2]);
        p.sendMessage("§aFormat changed: " + oldFormat + " §a-> " + chat.getFormat());
      } else {
        p.sendMessage(Config.UNKNOWN_COMMAND());
        return true;
      }

    } else if (args[0].equalsIgnoreCase("create")) {

      // Creation needs at least four arguments. "/chatadmin create ooc chat.ooc &7[OOC]" gives
      // args of length 4, while a create with no format has three and is answered as an unknown
      // command.
      Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[1]);

      if (optionalChat.isPresent()) {
        p.sendMessage(Config.CHAT_ALREADY_EXISTS());
        return true;
      }

      // The command takes name, permission, format, but the constructor takes name, format,
      // permission. Utils.build(3, args) forms the format from index 3 on, so the format may span
      // several words.
      Chat chat = new Chat(args[1].toLowerCase(), Utils.build(3, args), args[2].toLowerCase());

      RoleplayChats.getInstance().getChatManager().getChats().add(chat);
      p.sendMessage("§aCreated new chat: " + chat.getName());
    } else if (args[0].equalsIgnoreCase("editformat")) {

      Optional<Chat> optionalChat = RoleplayChats.getInstance().getChatManager().getChat(args[1]);

      if (!optionalChat.isPresent()) {
        p.sendMessage(Config.CHAT_NOT_EXISTS());
        return true;
      }

      Chat chat = optionalChat.get();

      String oldFormat = chat.getFormat();

      // Builds the format from index 2, after the subcommand and the chat name.
      chat.setFormat(Utils.build(2, args));
      p.sendMessage("§aFormat changed: " + oldFormat + " §a-> " + chat.getFormat());
    } else {
      p.sendMessage(Config.UNKNOWN_COMMAND());
      return true;
    }

    // Returning true keeps Bukkit from printing the command's usage message after success.
    return true;
  }
}
