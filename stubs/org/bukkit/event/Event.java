// Stand-in for Bukkit's API: something that happens on the server.
package org.bukkit.event;

public abstract class Event {
}
