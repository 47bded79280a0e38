// Stand-in of the Bukkit API: the values of a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {

  private final Map<String, Object> values;

  public PluginDescriptionFile(Map<String, Object> values) {
    this.values = values;
  }

  public String getVersion() {
    return String.valueOf(values.get("version"));
  }
}
