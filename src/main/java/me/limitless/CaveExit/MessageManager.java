/*
 * Formats the plugin's chat replies: each method puts a gold [CaveExit] tag in front, then colours
 * the text white for help, green for success or red for refusal. The Player and CommandSender
 * overloads build the same message, so the console and players get identical output.
 */
package me.limitless.CaveExit;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageManager {

	private static String prefix = ChatColor.GOLD+"[CaveExit] ";


	public void sendHelp(Player player, String Message){
		player.sendMessage(prefix+ChatColor.WHITE+Message);
	}
	public void sendGood(Player player, String Message){
		player.sendMessage(prefix+ChatColor.GREEN+Message);
	}
	public void sendBad(Player player, String Message){
		player.sendMessage(prefix+ChatColor.RED+Message);
	}
	public void sendHelp(CommandSender sender, String Message){
		sender.sendMessage(prefix+ChatColor.WHITE+Message);
	}
	public void sendGood(CommandSender sender, String Message){
		sender.sendMessage(prefix+ChatColor.GREEN+Message);
	}
	public void sendBad(CommandSender sender, String Message){
		sender.sendMessage(prefix+ChatColor.RED+Message);
	}

}
