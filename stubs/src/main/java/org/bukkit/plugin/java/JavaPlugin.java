// Stand-in of the Bukkit API (see README).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	private File configFile;
	private FileConfiguration config;

	/** Called by the stand-in server once it has made the plug-in, as a server's loader does. */
	public final void init(File dataFolder){
		configFile = new File(dataFolder, "config.yml");
	}
	public void onEnable(){
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
	public FileConfiguration getConfig(){
		if (config == null){
			reloadConfig();
		}
		return config;
	}
	/** Reads config.yml from the data folder over the defaults in the plug-in jar's config.yml. */
	public void reloadConfig(){
		config = new FileConfiguration();
		try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")){
			if (defaults != null){
				config.load(defaults, true);
			}
			if (configFile.exists()){
				try (InputStream in = new FileInputStream(configFile)){
					config.load(in, false);
				}
			}
		}catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
	public void saveConfig(){
		try{
			getConfig().save(configFile);
		}catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
