/*
 * Builds and sends client-side packets that show one fake living entity to a single player, then
 * move it, swap its visibility or remove it. spawn must run first, because it stores the player
 * and the EntityInfo that every other method reads; before that those fields are null. Packet
 * fields are filled by name through KillAuraCheck.ClickData.setValue, and each packet goes only to
 * the stored player's connection.
 */
package nope.v1_7_R4;

import net.minecraft.server.v1_7_R4.DataWatcher;
import net.minecraft.server.v1_7_R4.MathHelper;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_7_R4.PlayerConnection;

import nope.EntityInfo;
import nope.FakeEntity;
import nope.KillAuraCheck;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class InvisibleEntity implements FakeEntity{
	
	private Player player;
	private EntityInfo info;
	private boolean invisible;

	@Override
	public final void spawn(final Player player, final EntityInfo info) {
		this.player = player;
		this.info = info;
		// Cached so setInvisible can compare against the flag of the current spawn; every respawn
		// overwrites it.
		this.invisible = info.invisible;

		PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
		
		KillAuraCheck.ClickData.setValue(spawnEnt, "a", info.entityId); 
		KillAuraCheck.ClickData.setValue(spawnEnt, "b", (byte) info.entityType);

		// Positions are sent as values in 1/32-block units, floored: x = 10.5 gives 336, x = -0.1
		// gives -4.
		KillAuraCheck.ClickData.setValue(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0D));
		KillAuraCheck.ClickData.setValue(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0D));
		KillAuraCheck.ClickData.setValue(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0D));
		// Angles are scaled to 256 steps per turn and cut to a byte: yaw 90 gives 64, and yaw 180
		// gives 128, which wraps to -128 as a byte.
		KillAuraCheck.ClickData.setValue(spawnEnt, "i", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(spawnEnt, "j", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(spawnEnt, "k", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
			
		DataWatcher w = new DataWatcher(null);

		if (info.invisible) {
			w.a(0, Byte.valueOf((byte)32));          //invisibility flag      
		} else {
			w.a(6, Float.valueOf(1));
		}

		KillAuraCheck.ClickData.setValue(spawnEnt, "l", w);
		
		PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
		playerConnection.sendPacket(spawnEnt);
	}

	@Override
	public final void setInvisible(final boolean invisible) {
		// Visibility is changed by destroying the entity and spawning it again under the same id
		// and location; an unchanged flag sends nothing.
		if (this.invisible != invisible) {
			this.kill();
			EntityInfo newInfo = new EntityInfo(this.info.entityId, this.info.entityType, this.info.location, invisible);
			this.spawn(player, newInfo);
		}
	}

	@Override
	public final void setLocation(final Location loc) {
		// Stored so a later respawn from setInvisible appears at the last teleport position rather
		// than the first spawn position.
		this.info.location = loc;
		PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
		
		KillAuraCheck.ClickData.setValue(entityTP, "a", this.info.entityId); 
		KillAuraCheck.ClickData.setValue(entityTP, "b", MathHelper.floor(loc.getX() * 32.0D));
		KillAuraCheck.ClickData.setValue(entityTP, "c", MathHelper.floor(loc.getY() * 32.0D));
		KillAuraCheck.ClickData.setValue(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0D));

		KillAuraCheck.ClickData.setValue(entityTP, "e", (byte)((int)(loc.getYaw() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(entityTP, "f", (byte)((int)(loc.getPitch() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(entityTP, "g", true);
		
		final PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
		playerConnection.sendPacket(entityTP);
	}

	@Override
	public final void kill() {
		// Only the packet is sent; the stored player and info stay, so setInvisible can show the
		// same id again.
		PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] { this.info.entityId });
		final PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
		playerConnection.sendPacket(entityDestroy);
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
		return this.info.entityId;
	}

}
