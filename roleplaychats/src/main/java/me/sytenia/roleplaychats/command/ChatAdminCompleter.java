/*
 * Suggests arguments for the admin command. The first argument is completed from the fixed
 * subcommand names. The second is completed from every chat name, but only after a subcommand that
 * takes a chat. A sender without roleplaychats.admin gets no suggestions. Every match is a
 * case-insensitive prefix test on the last argument.
 */
package me.sytenia.roleplaychats.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.sytenia.roleplaychats.RoleplayChats;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class ChatAdminCompleter implements TabCompleter {

  private static final List<String> SUBCOMMANDS = Arrays.asList("help", "reloadconfig", "list", "info", "delete",
      "editname", "editpermission", "editformat", "create");
  private static final List<String> CHAT_SUBCOMMANDS = Arrays.asList("info", "delete", "editname", "editpermission",
      "editformat");

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

    if (!sender.hasPermission("roleplaychats.admin"))
      return new ArrayList<>();

    List<String> options = new ArrayList<>();
    if (args.length == 1)
      options = SUBCOMMANDS;
    else if (args.length == 2 && CHAT_SUBCOMMANDS.contains(args[0].toLowerCase()))
      options = RoleplayChats.getInstance().getChatManager().mapNames(RoleplayChats.getInstance().getChatManager().getChats());

    // For args {"info", "O"} the chat names are kept when they start with "o". With three or more
    // arguments, options stays the empty list, so nothing is offered.
    return options.stream().filter(o -> o.toLowerCase().startsWith(args[args.length - 1].toLowerCase()))
        .collect(Collectors.toList());
  }
}
