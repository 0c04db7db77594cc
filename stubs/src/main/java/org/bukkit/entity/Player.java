// Paper API stand-in: a joined name that prints what it is sent and hears.
package org.bukkit.entity;

import java.util.*;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private final Set<String> everyonesPermissions;
    public boolean op;

    public Player(String name, Set<String> everyonesPermissions) {
        this.name = name;
        this.everyonesPermissions = everyonesPermissions;
    }

    public UUID getUniqueId() { return uniqueId; }
    public String getName() { return name; }
    public Location getLocation() { return new Location(); }
    /**
     * Being op grants every permission here; in Bukkit an op still lacks permissions declared
     * default: false.
     */
    public boolean hasPermission(String permission) { return op || everyonesPermissions.contains(permission); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[sound to " + name + "] " + sound + " pitch " + pitch);
    }

    public void sendMessage(Component message) {
        System.out.println("[to " + name + "] " + MiniMessage.miniMessage().serialize(message));
    }
}
