/*
 * Shows a client-only living entity to one player by writing spawn, teleport and destroy packet
 * fields by name with values taken from an EntityInfo. spawn records the player and info that the
 * other methods need, so it has to run first. setInvisible destroys the entity and respawns it
 * with the same id, type and location.
 */
package nope.v1_9_R1;

import net.minecraft.server.v1_9_R1.DataWatcher;
import net.minecraft.server.v1_9_R1.DataWatcherObject;
import net.minecraft.server.v1_9_R1.MathHelper;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_9_R1.PlayerConnection;

import nope.EntityInfo;
import nope.FakeEntity;
import nope.KillAuraCheck;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntityImpl implements FakeEntity
{
	private Player player;
	private EntityInfo info;
	private boolean invisible;
	
	@Override
	public final void spawn(final Player player, final EntityInfo info)
	{
		this.player = player;
		this.info = info;
		// Mirrors info.invisible so setInvisible can compare against it without reading info.
		this.invisible = info.invisible;
		
		final PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
		// The packet is built empty, and each named field is filled through ClickData.setValue.
		KillAuraCheck.ClickData.setValue(spawnEnt, "a", info.entityId);
		KillAuraCheck.ClickData.setValue(spawnEnt, "b", (byte)info.entityType);
		// The spawn position is floor(coordinate × 32), so y = 64.25 is sent as 2056.
		KillAuraCheck.ClickData.setValue(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0D));
		KillAuraCheck.ClickData.setValue(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0D));
		KillAuraCheck.ClickData.setValue(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0D));
		// The float result is narrowed to a byte, so a yaw of 90 gives 64 and a yaw of 270 gives
		// 192, stored as -64.
		KillAuraCheck.ClickData.setValue(spawnEnt, "i", (byte)(info.location.getYaw() * 256 / 360));
		KillAuraCheck.ClickData.setValue(spawnEnt, "j", (byte)(info.location.getPitch() * 256 / 360));
		KillAuraCheck.ClickData.setValue(spawnEnt, "k", (byte)(info.location.getPitch() * 256 / 360));

		// The watcher holds exactly one entry, and which entry it is depends on the visibility
		// branch below.
		DataWatcher w = new DataWatcher(null);
		DataWatcherObject obj;
		
		if(info.invisible)
		{
			obj = new DataWatcherObject(0, null); //invisible
			w.register(obj, (byte)0x20);
		}
		else
		{
			obj = new DataWatcherObject(6, null);
			w.register(obj, 1f);
		}
		KillAuraCheck.ClickData.setValue(spawnEnt, "l", w);
		
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawnEnt);
	}
	
	@Override
	public final void setInvisible(final boolean invisible)
	{
		// Repeated requests for the current state send nothing.
		if(this.invisible != invisible)
		{
			this.kill();
			// Keeps the id, type and location so the respawned entity replaces the old one under
			// the same id.
			final EntityInfo newInfo = new EntityInfo(this.info.entityId, this.info.entityType,
					this.info.location, invisible);
			spawn(this.player, newInfo);
		}
	}

	@Override
	public final void setLocation(Location loc)
	{
		// Written back so a later visibility change respawns at this location.
		this.info.location = loc;
		final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
		KillAuraCheck.ClickData.setValue(entityTP, "a", this.info.entityId);
		// Teleport coordinates are the Location's doubles passed through unchanged.
		KillAuraCheck.ClickData.setValue(entityTP, "b", loc.getX());
		KillAuraCheck.ClickData.setValue(entityTP, "c", loc.getY());
		KillAuraCheck.ClickData.setValue(entityTP, "d", loc.getZ());
		KillAuraCheck.ClickData.setValue(entityTP, "e", (byte)(loc.getYaw() * 256 / 360));
		KillAuraCheck.ClickData.setValue(entityTP, "f", (byte)(loc.getPitch() * 256 / 360));
		// The last field is always set to true.
		KillAuraCheck.ClickData.setValue(entityTP, "g", true);
		
		((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(entityTP);
	}

	@Override
	public final void kill()
	{
		// The id comes from info, so it matches the id used by spawn and setLocation.
		final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] { this.info.entityId } );
		final PlayerConnection playerConnection = ((CraftPlayer)this.player).getHandle().playerConnection;
		playerConnection.sendPacket(entityDestroy);
	}

	@Override
	public final Player getPlayer() { return this.player; }
	@Override
	public final boolean isInvisible() { return this.invisible; }
	@Override
	public final int getEntityId() { return this.info.entityId; }
}
