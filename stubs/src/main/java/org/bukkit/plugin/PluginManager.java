// Stand-in of the Bukkit API: calls the registered @EventHandler methods that take an event.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

  private record Handler(EventPriority priority, Listener listener, Method method) { }

  private final List<Handler> handlers = new ArrayList<>();

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    // Only public methods count; Bukkit also registers the listener's non-public ones.
    for (Method method : listener.getClass().getMethods()) {
      EventHandler eventHandler = method.getAnnotation(EventHandler.class);
      if (eventHandler != null)
        handlers.add(new Handler(eventHandler.priority(), listener, method));
    }
    handlers.sort(Comparator.comparing(Handler::priority));
  }

  /** Calls, in priority order, each handler whose parameter type the event is an instance of. */
  public void callEvent(Object event) {
    for (Handler handler : handlers) {
      if (handler.method().getParameterTypes()[0].isInstance(event)) {
        try {
          handler.method().invoke(handler.listener(), event);
        } catch (ReflectiveOperationException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
