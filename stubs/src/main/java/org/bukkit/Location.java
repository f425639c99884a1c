// Stand-in of the Bukkit API (see README).
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Unlike Bukkit's Location, this stub has no yaw or pitch.
 */
public class Location implements Cloneable {

	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public World getWorld(){
		return world;
	}
	public double getX(){
		return x;
	}
	public double getY(){
		return y;
	}
	public double getZ(){
		return z;
	}
	public void setY(double y){
		this.y = y;
	}
	public int getBlockY(){
		return (int) Math.floor(y);
	}
	public Block getBlock(){
		return world.getBlockAt((int) Math.floor(x), getBlockY(), (int) Math.floor(z));
	}
	@Override
	public Location clone(){
		return new Location(world, x, y, z);
	}
}
