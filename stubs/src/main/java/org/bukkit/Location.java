// Paper API stand-in: the stand-in world has no coordinates.
package org.bukkit;

public class Location {
}
