// Stand-in of the Bukkit API (see README).
package org.bukkit;

public enum ChatColor {
	GOLD('6'), WHITE('f'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}
	@Override
	public String toString(){
		return "\u00A7" + code;
	}
}
