// Paper API stand-in: what bStats calls.
package org.bukkit.plugin;

public interface Plugin {
    java.io.File getDataFolder();
    PluginDescriptionFile getDescription();
    java.util.logging.Logger getLogger();
    boolean isEnabled();
}
