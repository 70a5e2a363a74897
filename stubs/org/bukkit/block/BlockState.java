// Stand-in for Bukkit's API: the state of a block.
package org.bukkit.block;

public interface BlockState {
}
