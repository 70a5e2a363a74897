// Stand-in for Bukkit's API: a firework's power and effects.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
	void setPower(int power);

	void addEffect(FireworkEffect effect);
}
