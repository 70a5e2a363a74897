// Stand-in for Bukkit's API: the state of a sign, its four lines.
package org.bukkit.block;

public interface Sign extends BlockState {
	String getLine(int index);

	void setLine(int index, String line);
}
