// Stand-in for Bukkit's API: anything spawned in a world.
package org.bukkit.entity;

public interface Entity {
}
