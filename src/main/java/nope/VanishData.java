package nope;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class VanishData {
	
	Player player;
	
	Location location;
	
	boolean invisible;

	
	
	public VanishData(final Player player, final Location loc, final boolean invisible) {
		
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
