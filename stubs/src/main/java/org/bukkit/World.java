// Stand-in of the Bukkit API (see README).
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	String getName();
	Block getBlockAt(int x, int y, int z);
	void playSound(Location location, Sound sound, float volume, float pitch);
}
