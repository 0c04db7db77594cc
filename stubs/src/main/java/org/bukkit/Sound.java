// Paper API stand-in: the sound config.yml names and one more.
package org.bukkit;

public enum Sound { ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_NOTE_BLOCK_PLING }
