// Stand-in of the Bukkit API: a command that plugin.yml declares.
package org.bukkit.command;

import java.util.List;

public class Command {

  private final String name;
  private final String usage;
  private CommandExecutor executor;
  private TabCompleter tabCompleter;

  public Command(String name, String usage) {
    this.name = name;
    this.usage = usage;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  public void setTabCompleter(TabCompleter tabCompleter) {
    this.tabCompleter = tabCompleter;
  }

  /** Runs the executor; when it returns false, the sender is shown the usage, as a server does. */
  public void execute(CommandSender sender, String label, String[] args) {
    // No executor set throws here; Bukkit uses the plug-in instead.
    if (!executor.onCommand(sender, this, label, args) && usage != null)
      sender.sendMessage(usage.replace("<command>", label));
  }

  public List<String> tabComplete(CommandSender sender, String label, String[] args) {
    return tabCompleter == null ? List.of() : tabCompleter.onTabComplete(sender, this, label, args);
  }
}
