// Stand-in for Bukkit's API: the materials in use, as pre-1.13 servers name them.
package org.bukkit;

public enum Material {
	AIR, STONE, SIGN_POST, WALL_SIGN, FIREWORK, LEVER
}
