// Stand-in for Bukkit's API: a player.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

/**
 * Declares only four of Bukkit's many Player methods.
 */
public interface Player extends CommandSender, Entity {
	String getName();

	boolean hasPermission(String name);

	Block getTargetBlock(Set<Material> transparent, int maxDistance);

	ItemStack getItemInHand();
}
