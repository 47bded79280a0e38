// Stand-in of the Bukkit API: the options of a configuration; only the path separator is kept.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

  private char pathSeparator = '.';

  public char pathSeparator() {
    return pathSeparator;
  }

  public FileConfigurationOptions pathSeparator(char value) {
    pathSeparator = value;
    return this;
  }
}
