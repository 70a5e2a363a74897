// Stand-in for Bukkit's API: what an item carries.
package org.bukkit.inventory.meta;

public interface ItemMeta {
}
