// Stand-in of the Bukkit API: a sender prints each message it receives as "[name] text".
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

public class CommandSender {

  protected final PrintStream out;
  private final String name;
  private final Set<String> permissions;

  /** A sender holding exactly the given permissions, or every permission when they are null. */
  public CommandSender(PrintStream out, String name, Set<String> permissions) {
    this.out = out;
    this.name = name;
    this.permissions = permissions;
  }

  public String getName() {
    return name;
  }

  public boolean hasPermission(String permission) {
    return permissions == null || permissions.contains(permission);
  }

  public void sendMessage(String message) {
    out.println("[" + name + "] " + message);
  }
}
