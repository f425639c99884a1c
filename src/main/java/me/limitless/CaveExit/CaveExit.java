/*
 * Provides the /caveexit command, which lifts a player straight up out of a cave to the first free
 * two-block gap above solid ground, but only in worlds on an allow list. onEnable loads the list
 * and the height limit into static fields, and onCommand reads and edits them, writing each change
 * back to config.yml. Tp uses the limit to cap how far it scans upward. onEnable must run before
 * any command, since it creates the MessageManager that every reply goes through.
 */
package me.limitless.CaveExit;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CaveExit extends JavaPlugin {

	/**
	 * Created in onEnable; every reply from onCommand and Tp is sent through it.
	 */
	private static MessageManager mm;
	/**
	 * World names where players may teleport, matched by exact name with contains.
	 */
	private static ArrayList<String> worlds = new ArrayList<>();
	/**
	 * Upward scan limit for Tp, kept at 1 or more after loading; the player sethigh command also
	 * caps it at 254.
	 */
	private static int high;

	@Override
	public void onEnable(){
		mm = new MessageManager();
		//create config.yml
		getConfig().options().copyDefaults(true);
		saveConfig();
		try{
			// If the stored list cannot be read or cast, the catch below falls back to an empty
			// list and a limit of 254.
			worlds = (ArrayList<String>) getConfig().getStringList("worlds");
			high = getConfig().getInt("high");
			// Zero, a missing key or a negative value all become 1, so Tp still scans at least
			// three blocks.
			if (high < 1){
				high = 1;
			}
		}catch (Exception e) {
			System.out.println("[ config.yml ] Error");
			worlds = new ArrayList<>();
			high = 254;
		}

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// only handle /caveexit
		if (!cmd.getName().equalsIgnoreCase("caveexit")) {
			// Returning true here means no usage message is printed for other commands.
			return true;
		}
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// Reload and info do not return; they fall through to the later one-argument add
			// check, which returns because the word is not "add".
			if (args.length == 1){
				//reload command
				if (args[0].equalsIgnoreCase("reload")){
					if (p.hasPermission("CaveExit.admin")){
						reloadConfig();
						// Unlike in onEnable, a failure here is not caught.
						worlds = (ArrayList<String>) getConfig().getStringList("worlds");
						high = getConfig().getInt("high");
						if (high < 1){
							high = 1;
						}
						mm.sendGood(p, "CaveExit has been reloaded");
					}else {
						mm.sendBad(p, "you do not have permission");
					}
				}
				// Help command
				if (args[0].equalsIgnoreCase("help")){
					if (p.hasPermission("CaveExit.admin")){
						mm.sendHelp(p, "main command [ caveexit ] aliases [ ce ]");
						mm.sendHelp(p, "/ce reload");
						mm.sendHelp(p, "/ce info");
						mm.sendHelp(p, "/ce add");
						mm.sendHelp(p, "/ce add <world name>");
						mm.sendHelp(p, "/ce remove");
						mm.sendHelp(p, "/ce remove <world name>");
						mm.sendHelp(p, "/ce sethigh <number>");
					}else if (p.hasPermission("CaveExit.vip")){
						mm.sendHelp(p, "/caveexit");
					}else {
						mm.sendBad(p, "you do not have permission");
					}
					return true;
				}
				//information
				if (args[0].equalsIgnoreCase("info")){
					if (p.hasPermission("CaveExit.admin")){
						mm.sendGood(p, "high limit : "+high);
						mm.sendGood(p, "=========[ allowed worlds ]=========");
						for(String world : worlds){
							mm.sendGood(p, world);
						}
					}else {
						mm.sendBad(p, "you do not have permission");
					}
				}
			}
			// Set high
			if (args.length == 2 && args[0].equalsIgnoreCase("sethigh")){
				if (p.hasPermission("CaveExit.admin")){
					try{
						// Integer.valueOf throws on non-numeric text, and the catch turns that
						// into "invalid number". For example, "300" is refused and "40" sets the
						// limit to 40.
						if (Integer.valueOf(args[1]) > 254 || Integer.valueOf(args[1]) < 1){
							mm.sendBad(p, "you can not set high lower than 1 or more than 254");
							return true;
						}
						high = Integer.valueOf(args[1]);
						mm.sendGood(p, "high limit now : "+high);
						getConfig().set("high", high);
						saveConfig();
					}catch(Exception e){
						mm.sendBad(p, "invalid number !");
						return true;
					}
				}else {
					mm.sendBad(p, "you do not have permission");
				}
				return true;
			}
			//Teleport
			if (args.length == 0){
				if (p.hasPermission("CaveExit.vip")){
					// Tp runs only if the player's current world name is on the list.
					if (worlds.contains(p.getWorld().getName())){
						Tp(p);
					}else{
						mm.sendBad(p, "this command disallowed on "+p.getWorld().getName());
					}
				}else {
					mm.sendBad(p, "you don't have permission");
				}
				return true;
			}
			// Remove from the list
			if (args.length == 2 && args[0].equalsIgnoreCase("remove")){
				if (p.hasPermission("CaveExit.admin")){
					// When the named world is not on the list, nothing is sent.
					if (worlds.contains(args[1])){
						worlds.remove(args[1]);
						mm.sendGood(p, "caveexit command now disallowed on "+args[1]);
						getConfig().set("worlds", worlds);
						saveConfig();
					}
				}else {
					mm.sendBad(p, "you do not have permission");
				}
				return true;
			}
			// Remove the current world
			if (args.length == 1 && args[0].equalsIgnoreCase("remove")){
				if (p.hasPermission("CaveExit.admin")){
					if (worlds.contains(p.getWorld().getName())){
						worlds.remove(p.getWorld().getName());
						mm.sendGood(p, "caveexit command now disallowed on "+p.getWorld().getName());
						getConfig().set("worlds", worlds);
						saveConfig();
					}else{
						mm.sendBad(p, "caveexit command already disallowed on "+p.getWorld().getName());
					}
				}else {
					mm.sendBad(p, "you do not have permission");
				}
				return true;
			}
			//Add to the list
			if (args.length == 1){
				if (!args[0].equalsIgnoreCase("add")){
					return true;
				}
				if (p.hasPermission("CaveExit.admin")){
					if (!worlds.contains(p.getWorld().getName())){
						worlds.add(p.getWorld().getName());
						mm.sendGood(p, "caveexit command now allowed on "+p.getWorld().getName());
						getConfig().set("worlds", worlds);
						saveConfig();
					}else{
						mm.sendBad(p, "caveexit command already allowed on "+p.getWorld().getName());
					}
				}else {
					mm.sendBad(p, "you do not have permission");
				}
				return true;
			}
			// Add
			if (args.length == 2){
				if (!args[0].equalsIgnoreCase("add")){
					return true;
				}
				if (p.hasPermission("CaveExit.admin")){
					// The world must be loaded on the server before its name can be added.
					World world = Bukkit.getWorld(args[1]);
					if (world != null){
						if (!worlds.contains(args[1])){
							worlds.add(args[1]);
							mm.sendGood(p, "caveexit command now allowed on "+args[1]);
							getConfig().set("worlds", worlds);
							saveConfig();
						}else{
							mm.sendBad(p, "caveexit command already allowed on "+args[1]);
						}
					}else{
						mm.sendBad(p, "this world not exists");
					}
				}else {
					mm.sendBad(p, "you do not have permission");
				}
				return true;
			}
		}else{
			//Console usage commands
			//sethigh
			if (args.length == 2 && args[0].equalsIgnoreCase("sethigh")){
				// The console sethigh checks only the lower bound. On a parse error the previous
				// value is restored and written back.
				int backup = high;
				try{
					if (Integer.valueOf(args[1]) < 1){
						mm.sendBad(sender, "you can not set high lower than 1");
						return true;
					}
					high = Integer.valueOf(args[1]);
					mm.sendGood(sender, "high limit now : "+high);
					getConfig().set("high", high);
					saveConfig();
				}catch(Exception e){
					high = backup;
					getConfig().set("high", high);
					saveConfig();
					mm.sendBad(sender, "invalid number !");
				}
				return true;
			}
			// Remove from the list
			if (args.length == 2 && args[0].equalsIgnoreCase("remove")){
				if (worlds.contains(args[1])){
					worlds.remove(args[1]);
					mm.sendGood(sender, "caveexit command now disallowed on "+args[1]);
					getConfig().set("worlds", worlds);
					saveConfig();
				}else {
					mm.sendBad(sender, "caveexit command already disallowed on "+args[1]);
				}
				return true;
			}
			//Add to the list
			if (args.length == 2){
				if (!args[0].equalsIgnoreCase("add")){
					return true;
				}
				World world = Bukkit.getWorld(args[1]);
				if (world != null){
					if (!worlds.contains(args[1])){
						worlds.add(args[1]);
						mm.sendGood(sender, "caveexit command now allowed on "+args[1]);
						getConfig().set("worlds", worlds);
						saveConfig();
					}else{
						mm.sendBad(sender, "caveexit command already allowed on "+args[1]);
					}
				}else{
					mm.sendBad(sender, "this world not exists");
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * Walks upward one block at a time and counts open blocks seen after solid ground; two in a
	 * row means there is room to stand. Example: feet at 60, solid 61 to 63, open 64 and 65.
	 * Ground is set at 61, space reaches 2 at 65, Y drops to 64 and the player is placed there.
	 */
	private void Tp(Player p){
		Location loc = p.getLocation(); //get player location
		int space = 0; // we need 2 spaces for tp
		boolean ground = false;
		boolean lava = false;
		// At most high + 2 steps, so the search reaches at most high + 2 blocks above the start.
		for (int i = 0 ; i <= high + 1 ; i++){
			// Setting Y to current blockY + 1
			loc.setY(loc.getBlockY() + 1);
			if (loc.getY() > 255){
				break;
			}
			// get current block
			Block b = loc.getBlock();
			// check if the ground is exists
			if (b.getTypeId() == 0 && ground && !lava){
				space ++;
				//now we have 2 spaces. so we can Teleport now
				if (space == 2){
					// Y is at the upper of the two open blocks; going down one puts the feet in
					// the lower block and the head in the upper.
					loc.setY(loc.getBlockY()-1); // we must lower Y level 1.
					p.teleport(loc); // teleport player to location
					// play sound to the player on new location
					p.getWorld().playSound(loc,Sound.SUCCESSFUL_HIT, 1, 1);
					mm.sendGood(p, "Done");
					return;
				}
			}
			// Any block that is not AIR breaks the run, so the two open blocks must be adjacent.
			if (b.getType() != Material.AIR && space > 0){
				space = 0;
			}
			// if the current block had material then we have ground
			if (b.getType() != Material.AIR){
				// A lava block sets lava and leaves ground unchanged; the next solid block that is
				// not lava clears lava again.
				if (b.getTypeId() == 10 || b.getTypeId() == 11){//lava id
					lava = true;
				}else{
					lava = false;
					ground = true; // we have ground here.
				}
			}
		}
		// Reached when the loop ends or Y passes 255 without finding a gap. The message depends
		// only on whether the last solid block met was lava.
		if (lava){
			mm.sendBad(p, "the ground is lava");
		}else {
			mm.sendBad(p, "too far distance");
		}
	}

}
