/*
 * Fake player shown to one player; spawn must run first, since the other methods use the entity
 * and owner it stores.
 */
package nope;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface Npc {
	
	void spawn(final Player player, final NpcInfo data);
	
	void setInvisible(final boolean flag, final Player exception);
	
	void setLocation(final Location loc);
	
	void kill();
	
	Player getPlayer();
	
	boolean isInvisible();
	
	int getEntityId();
	
	UUID getUUID();
	
	String getName();
}
