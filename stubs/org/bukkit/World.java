// Stand-in for Bukkit's API: a world of blocks where entities spawn.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
	String getName();

	Block getBlockAt(Location location);

	<T extends Entity> T spawn(Location location, Class<T> clazz);
}
