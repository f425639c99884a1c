// Stand-in of a Minecraft server (see README): loads one plug-in jar, enables it and hands it the
// commands typed on standard input. Worlds are flat and players only stand, type and teleport.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final JavaPlugin plugin;
	/** Command names and aliases from plugin.yml, each to its command's name. */
	private final Map<String, String> labels = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = new CommandSender(){
		public void sendMessage(String message){
			out.println("console: " + message);
		}
		public boolean hasPermission(String name){
			// Every permission passes here; in Bukkit, a permission whose default is false is
			// refused even to the console.
			return true;
		}
	};

	/** Loads the plug-in from a jar or class folder, with its data folder under folder/plugins/. */
	public Server(File jar, File folder, PrintStream out) throws Exception {
		this.out = out;
		Bukkit.worlds.clear();
		ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")){
			yml = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
		for (String name : commands.keySet()){
			labels.put(name.toLowerCase(), name);
			Object aliases = commands.get(name) == null ? null : commands.get(name).get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : Arrays.asList(aliases)){
				if (alias != null){
					labels.put(alias.toString().toLowerCase(), name);
				}
			}
		}
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.init(new File(folder, "plugins/" + yml.get("name")));
		plugin.onEnable();
	}

	/**
	 * One typed line: "world NAME LAYERS", "player NAME WORLD Y [PERMISSION ...]",
	 * "PLAYER /LABEL [ARGS]" or "console LABEL [ARGS]".
	 */
	public void line(String line){
		String[] w = line.trim().split("\\s+");
		if (w[0].equals("world")){
			Bukkit.worlds.put(w[1], new FlatWorld(w[1], w[2]));
		}else if (w[0].equals("player")){
			players.put(w[1], new StandInPlayer(w[1], Bukkit.getWorld(w[2]), Double.parseDouble(w[3]),
					Arrays.asList(w).subList(4, w.length)));
		}else if (w[0].equals("console")){
			command(console, w[1], Arrays.copyOfRange(w, 2, w.length));
		}else if (players.containsKey(w[0]) && w.length > 1 && w[1].startsWith("/")){
			command(players.get(w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
		}else if (!w[0].isEmpty()){
			out.println("not understood: " + line);
		}
	}

	private void command(CommandSender sender, String label, String[] args){
		String name = labels.get(label.toLowerCase());
		if (name == null){
			sender.sendMessage("Unknown command: " + label);
			return;
		}
		// The stub neither checks the command's plugin.yml permission first nor uses the result of
		// onCommand. Bukkit refuses senders that lack that permission, and it sends the usage text
		// when the result is false.
		plugin.onCommand(sender, new Command(name){}, label, args);
	}

	private static String where(Location l){
		return l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ();
	}

	/** Layers from y=0 up, such as "10*STONE,3*AIR,20*STONE"; air above them, at every x and z. */
	private class FlatWorld implements World {

		private final String name;
		private final List<Material> layers = new ArrayList<>();

		FlatWorld(String name, String spec){
			this.name = name;
			for (String layer : spec.split(",")){
				String[] part = layer.split("\\*");
				Material material = Material.valueOf(part[part.length - 1].toUpperCase());
				for (int i = part.length > 1 ? Integer.parseInt(part[0]) : 1; i > 0; i--){
					layers.add(material);
				}
			}
		}
		public String getName(){
			return name;
		}
		public Block getBlockAt(int x, int y, int z){
			Material material = y >= 0 && y < layers.size() ? layers.get(y) : Material.AIR;
			return () -> material;
		}
		public void playSound(Location location, Sound sound, float volume, float pitch){
			// This is only printed; Bukkit plays the sound to nearby players.
			out.println("sound " + sound + " at " + where(location));
		}
	}

	private class StandInPlayer implements Player {

		private final String name;
		private final List<String> permissions = new ArrayList<>();
		private Location location;

		StandInPlayer(String name, World world, double y, List<String> permissions){
			this.name = name;
			this.location = new Location(world, 0.5, y, 0.5);
			for (String permission : permissions){
				this.permissions.add(permission.toLowerCase());
			}
		}
		public void sendMessage(String message){
			out.println(name + ": " + message);
		}
		public boolean hasPermission(String permission){
			return permissions.contains(permission.toLowerCase());
		}
		public World getWorld(){
			return location.getWorld();
		}
		public Location getLocation(){
			return location.clone();
		}
		public boolean teleport(Location to){
			location = to.clone();
			out.println(name + " teleported to " + where(to));
			// This is always true here, while Bukkit's teleport returns false in some cases, such
			// as for a dead entity.
			return true;
		}
	}

	/** Arguments: the plug-in jar. Reads lines from standard input until it ends. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()){
			try{
				server.line(line);
			}catch (RuntimeException e){
				System.out.println("error: " + e);
			}
		}
	}
}
