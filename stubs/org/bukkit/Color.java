// Stand-in for Bukkit's API: the colours a firework effect can take.
package org.bukkit;

public enum Color {
	AQUA, BLACK, BLUE, FUCHSIA, GRAY, GREEN, LIME, MAROON, NAVY, OLIVE, ORANGE, PURPLE, RED, SILVER, TEAL, WHITE, YELLOW
}
