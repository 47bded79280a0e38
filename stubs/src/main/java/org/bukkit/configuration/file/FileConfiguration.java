// Stand-in of the Bukkit API: a tree of values whose paths, split on the options' separator (a dot
// by default), name nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

  protected final Map<String, Object> values;
  private final FileConfigurationOptions options;

  protected FileConfiguration(Map<String, Object> values) {
    this(values, new FileConfigurationOptions());
  }

  private FileConfiguration(Map<String, Object> values, FileConfigurationOptions options) {
    this.values = values;
    this.options = options;
  }

  public FileConfigurationOptions options() {
    return options;
  }

  private String[] keys(String path) {
    return path.split(Pattern.quote(String.valueOf(options.pathSeparator())));
  }

  private Object get(String path) {
    Object value = values;
    for (String key : keys(path)) {
      if (!(value instanceof Map))
        return null;
      value = ((Map<?, ?>) value).get(key);
    }
    return value;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  @SuppressWarnings("unchecked")
  public FileConfiguration getConfigurationSection(String path) {
    Object value = get(path);
    return value instanceof Map ? new FileConfiguration((Map<String, Object>) value, options) : null;
  }

  /**
   * The deep flag is ignored, and only this section's own keys come back. In Bukkit, deep set to
   * true also lists every nested path.
   */
  public Set<String> getKeys(boolean deep) {
    return values.keySet();
  }

  /** Sets the value at the path, making the sections on the way; null removes it. */
  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    Map<String, Object> section = values;
    String[] keys = keys(path);
    for (int i = 0; i < keys.length - 1; i++) {
      if (!(section.get(keys[i]) instanceof Map))
        section.put(keys[i], new LinkedHashMap<String, Object>());
      section = (Map<String, Object>) section.get(keys[i]);
    }
    if (value == null)
      section.remove(keys[keys.length - 1]);
    else
      section.put(keys[keys.length - 1], value);
  }

  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    Files.writeString(file.toPath(), new Yaml(options).dump(values), StandardCharsets.UTF_8);
  }
}
