/*
 * Spawn data for an Npc: the online player whose name and UUID the fake copies, where it stands,
 * and whether it starts invisible. setLocation overwrites location.
 */
package nope;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class NpcInfo {
	
	public Player player;
	
	public Location location;
	
	public boolean invisible;

	
	
	public NpcInfo(final Player player, final Location loc, final boolean invisible) {
		
		this.player = player;
		location = loc;
		this.invisible = invisible;
	}
	
	public final Player getPlayer() {
		
		return player;
	}

	public final Location getLocation() {
		
		return location;
	}
	
	public final boolean isInvisible() {
		
		return invisible;
	}
}
