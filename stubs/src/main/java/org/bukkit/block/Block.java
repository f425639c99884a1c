// Stand-in of the Bukkit API (see README).
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
	Material getType();
	default int getTypeId(){
		return getType().getId();
	}
}
