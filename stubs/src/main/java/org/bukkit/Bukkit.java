// Stand-in of the Bukkit API (see README).
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public final class Bukkit {

	/** The running stand-in server's worlds by name; the server fills it. */
	public static final Map<String, World> worlds = new HashMap<>();

	public static World getWorld(String name){
		return worlds.get(name);
	}
}
