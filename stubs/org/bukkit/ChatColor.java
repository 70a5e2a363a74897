// Stand-in for Bukkit's API: the chat colours the plug-in uses, each giving its § code.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), GRAY('7'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
