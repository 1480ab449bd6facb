package nope;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface InvisibilityHandler {
	
	void apply(final Player player, final VanishData data);
	
	void setVanished(final boolean flag, final Player exception);
	
	void setLocation(final Location loc);
	
	void kill();
	
	Player getPlayer();
	
	boolean isInvisible();
	
	int getId();
	
	UUID getUUID();
	
	String getName();
}
