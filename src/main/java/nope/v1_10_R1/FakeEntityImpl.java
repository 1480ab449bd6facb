/*
 * Fake living entity shown to one player through raw server packets, whose fields are written by
 * name with KillAuraCheck.ClickData.setValue. spawn must run first, since it stores the player and
 * info the other methods read. A visibility change sends a destroy packet and spawns again under
 * the same id. setLocation sends a teleport and updates info.location, so a later respawn keeps
 * the new position. No server-side entity is created, only packets.
 */
package nope.v1_10_R1;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.DataWatcher;
import net.minecraft.server.v1_10_R1.DataWatcherRegistry;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_10_R1.PacketPlayOutSpawnEntityLiving;

import nope.EntityInfo;
import nope.FakeEntity;
import nope.KillAuraCheck;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntityImpl
	implements FakeEntity
{
	
	private Player player;
	private EntityInfo info;
	private boolean invisible;
	
	@Override
	public final void spawn(final Player player, final EntityInfo info) {
		this.player = player;
		this.info = info;
		this.invisible = info.invisible;
		
		final PacketPlayOutSpawnEntityLiving spawnEnt =
				new PacketPlayOutSpawnEntityLiving();
		
		KillAuraCheck.ClickData.setValue(spawnEnt, "a", info.entityId);
		KillAuraCheck.ClickData.setValue(spawnEnt, "b", UUID.randomUUID());
		KillAuraCheck.ClickData.setValue(spawnEnt, "c", (byte) info.entityType);
		KillAuraCheck.ClickData.setValue(spawnEnt, "d", info.location.getX());
		KillAuraCheck.ClickData.setValue(spawnEnt, "e", info.location.getY());
		KillAuraCheck.ClickData.setValue(spawnEnt, "f", info.location.getZ());
		// Angles become a byte where 256 steps make a full turn: yaw 90 gives 64, and yaw 180
		// gives 128, which the cast wraps to -128.
		KillAuraCheck.ClickData.setValue(spawnEnt,	"j", (byte) (int) (info.location.getYaw() * 256.0F / 360.0F));
		KillAuraCheck.ClickData.setValue(spawnEnt, "k", (byte) (int) (info.location.getPitch() * 256.0F / 360.0F));
		KillAuraCheck.ClickData.setValue(spawnEnt, "l", (byte) (int) (info.location.getPitch() * 256.0F / 360.0F));
		KillAuraCheck.ClickData.setValue(spawnEnt, "g", 0);
		KillAuraCheck.ClickData.setValue(spawnEnt, "h", 0);
		KillAuraCheck.ClickData.setValue(spawnEnt, "i", 0);
		
		// Entity flags byte: 0x20 marks the entity as invisible
		final DataWatcher w = new DataWatcher(null);
		// The metadata watcher is built without an entity; entry 0 holds the flag byte.
		w.register(DataWatcherRegistry.a.a(0), Byte.valueOf((byte) (info.invisible ? 32 : 0)));
		
		KillAuraCheck.ClickData.setValue(spawnEnt, "m", w);
		
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
	}
	
	@Override
	public final void setInvisible(final boolean invisible) {
		// Sends nothing when the flag already matches.
		if (this.invisible != invisible) {
			// Destroy goes first so the client drops the old entity before one with the same id
			// spawns.
			kill();
			// The new info keeps id, type and current location; spawn stores it along with the new
			// flag.
			spawn(
				player,
				new EntityInfo(info.entityId, info.entityType, info.location, invisible)
			);
		}
	}
	
	@Override
	public final void setLocation(final Location loc) {
		// Stored so that a respawn from setInvisible appears here.
		info.location = loc;
		final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
		KillAuraCheck.ClickData.setValue(entityTP, "a", info.entityId);
		KillAuraCheck.ClickData.setValue(entityTP, "b", loc.getX());
		KillAuraCheck.ClickData.setValue(entityTP, "c", loc.getY());
		KillAuraCheck.ClickData.setValue(entityTP, "d", loc.getZ());
		KillAuraCheck.ClickData.setValue(entityTP, "e", (byte) (int) (loc.getYaw() * 256.0F / 360.0F));
		KillAuraCheck.ClickData.setValue(entityTP, "f", (byte) (int) (loc.getPitch() * 256.0F / 360.0F));
		KillAuraCheck.ClickData.setValue(entityTP, "g", true);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityTP);
	}
	
	@Override
	public final void kill() {
		// Only the stored player's client is told to remove the id.
		final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] {
			info.entityId	
		});
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityDestroy);
	}
	
	@Override
	public final Player getPlayer()
	{
		return player;
	}
	
	@Override
	public final boolean isInvisible()
	{
		return invisible;
	}
	
	@Override
	public final int getEntityId()
	{
		return info.entityId;
	}
	
}
