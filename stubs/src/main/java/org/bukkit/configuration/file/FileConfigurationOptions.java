// Stand-in of the Bukkit API (see README).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	boolean copyDefaults;

	/** With true, saving writes the defaults too. */
	public FileConfigurationOptions copyDefaults(boolean value){
		copyDefaults = value;
		return this;
	}
}
