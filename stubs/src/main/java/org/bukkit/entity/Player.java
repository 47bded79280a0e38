// Stand-in of the Bukkit API: a player on the stand-in server.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

  public Player(PrintStream out, String name, Set<String> permissions) {
    super(out, name, permissions);
  }

  public Spigot spigot() {
    return new Spigot();
  }

  public class Spigot {

    /** Prints the components on one line, each clickable one followed by its click action in braces. */
    public void sendMessage(BaseComponent... components) {
      StringBuilder line = new StringBuilder();
      for (BaseComponent component : components) {
        ClickEvent click = component.getClickEvent();
        line.append(line.length() == 0 ? "" : " ").append(component.toPlainText())
            .append(click == null ? "" : " {" + click.getAction() + " " + click.getValue() + "}");
      }
      Player.this.sendMessage(line.toString());
    }
  }
}
