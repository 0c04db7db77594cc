// Paper API stand-in: how YamlConfiguration.save writes.
package org.bukkit.configuration.file;

/**
 * Unlike Bukkit's class, this has no getters and no superclass.
 */
public class YamlConfigurationOptions {
    String header;
    boolean copyDefaults;

    public YamlConfigurationOptions header(String text) { header = text; return this; }
    public YamlConfigurationOptions copyDefaults(boolean copy) { copyDefaults = copy; return this; }
}
