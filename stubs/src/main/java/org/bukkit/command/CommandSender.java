// Paper API stand-in.
package org.bukkit.command;

/**
 * Bukkit's CommandSender also extends Permissible and has many more methods.
 */
public interface CommandSender extends net.kyori.adventure.audience.Audience {
    boolean hasPermission(String name);
}
