// Paper API stand-in: what bStats asks of the server.
package org.bukkit;

public interface Server {
    java.util.Collection<org.bukkit.entity.Player> getOnlinePlayers();
}
