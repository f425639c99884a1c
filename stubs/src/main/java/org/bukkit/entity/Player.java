// Stand-in of the Bukkit API (see README).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	World getWorld();
	/** A copy of where the player stands. */
	Location getLocation();
	boolean teleport(Location location);
}
