// Stand-in for Bukkit's API: the server a plug-in runs in.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();
}
