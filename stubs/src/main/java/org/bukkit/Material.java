// Stand-in of the Bukkit API (see README).
package org.bukkit;

/** Block types with their 1.8 numeric ids. */
public enum Material {
	AIR(0), STONE(1), LAVA(10), STATIONARY_LAVA(11);

	private final int id;

	Material(int id){
		this.id = id;
	}
	public int getId(){
		return id;
	}
}
