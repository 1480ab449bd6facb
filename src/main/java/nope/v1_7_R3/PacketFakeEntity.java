/*
 * Sends a made-up living entity to a single viewer using only spawn, teleport and destroy packets
 * filled field by field. spawn records the viewer and the EntityInfo that setLocation, kill and
 * setInvisible all read, so spawn has to run first. The id in that EntityInfo stays the same
 * across respawns, so the destroy and teleport packets always target the same entity. setLocation
 * also updates the stored location, and that is where setInvisible brings the entity back.
 */
package nope.v1_7_R3;

import net.minecraft.server.v1_7_R3.DataWatcher;
import net.minecraft.server.v1_7_R3.MathHelper;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R3.PacketPlayOutSpawnEntityLiving;

import nope.EntityInfo;
import nope.FakeEntity;
import nope.KillAuraCheck;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PacketFakeEntity implements FakeEntity {
	private Player player;
	private EntityInfo info;
	private boolean invisible;

	@Override
	public final void spawn(Player player, EntityInfo info) {
		this.player = player;
		this.info = info;
		this.invisible = info.invisible;
		
		// positions are sent as fixed-point values, angles as 1/256 of a turn
		PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
		KillAuraCheck.ClickData.setValue(packet, "a", info.entityId);
		KillAuraCheck.ClickData.setValue(packet, "b", (byte) info.entityType);
		// z = -3.2 gives floor(-102.4) = -103, so negative coordinates round away from zero.
		KillAuraCheck.ClickData.setValue(packet, "c", MathHelper.floor(info.location.getX() * 32.0D));
		KillAuraCheck.ClickData.setValue(packet, "d", MathHelper.floor(info.location.getY() * 32.D));
		KillAuraCheck.ClickData.setValue(packet, "e", MathHelper.floor(info.location.getZ() * 32.D));
		// Pitch from -90 to 90 gives -64 to 64, which fits a byte. A yaw of 300 gives 213, which
		// the byte cast wraps to -43.
		KillAuraCheck.ClickData.setValue(packet, "i", (byte) ((int) (info.location.getYaw() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(packet, "j", (byte) ((int) (info.location.getPitch() * 256.0F / 360.0F)));
	    KillAuraCheck.ClickData.setValue(packet, "k", (byte) ((int) (info.location.getPitch() * 256.0F / 360.0F)));

		// flag 32 on watcher index 0 marks the entity as invisible
		DataWatcher w = new DataWatcher(null);
	    // Only one branch is taken: invisible entities get only the index-0 flag, and visible ones
	    // only the float 1 at index 6.
	    if (info.invisible)
			w.a(0, Byte.valueOf((byte) 32));
		else
			w.a(6, Float.valueOf(1));
	    
	    KillAuraCheck.ClickData.setValue(packet, "l", w);
		
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void setInvisible(boolean invisible) {
		// A matching flag sends nothing. Otherwise the entity is destroyed and spawned again with
		// the same id, type and stored location.
		if (this.invisible != invisible) {
			kill();
			spawn(player, new EntityInfo(info.entityId, info.entityType, info.location, invisible));
		}
    }
    
	@Override
    public final void setLocation(Location loc) {
		// Updates the shared EntityInfo in place, so the caller's object and any later respawn see
		// the new location.
		info.location = loc;
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
		KillAuraCheck.ClickData.setValue(packet, "a", info.entityId);
		KillAuraCheck.ClickData.setValue(packet, "b", MathHelper.floor(loc.getX() * 32.0D));
		KillAuraCheck.ClickData.setValue(packet, "c", MathHelper.floor(loc.getY() * 32.D));
		KillAuraCheck.ClickData.setValue(packet, "d", MathHelper.floor(loc.getZ() * 32.D));
		KillAuraCheck.ClickData.setValue(packet, "e", (byte) ((int) (loc.getYaw() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(packet, "f", (byte) ((int) (loc.getPitch() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(packet, "g", true);
		
	    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }

	@Override
    public final void kill() {
		// The id is the one from the stored info, which stays the same across visibility changes.
		PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[] {info.entityId});
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }
	
	@Override
	public final Player getPlayer() {
		return player;
	}

	@Override
	public final boolean isInvisible() {
		return invisible;
	}

	@Override
	public final int getEntityId() {
		return info.entityId;
	}
}
