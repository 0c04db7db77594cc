// Paper API stand-in: the name and version in plugin.yml.
package org.bukkit.plugin;

public record PluginDescriptionFile(String getName, String getVersion) implements io.papermc.paper.plugin.configuration.PluginMeta {
}
