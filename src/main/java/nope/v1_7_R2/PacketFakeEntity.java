/*
 * Fakes a living entity for a single viewer by filling raw spawn, teleport and destroy packets and
 * sending them to that viewer alone. spawn records the viewer and the EntityInfo, and every later
 * call depends on them, so calling any other method first throws on a null field. The entity id
 * never changes, so kill, setInvisible and getEntityId always refer to the same entity.
 * setLocation keeps the stored location current, which is where setInvisible respawns the entity.
 */
package nope.v1_7_R2;

import net.minecraft.server.v1_7_R2.DataWatcher;
import net.minecraft.server.v1_7_R2.MathHelper;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R2.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_7_R2.PlayerConnection;

import nope.EntityInfo;
import nope.FakeEntity;
import nope.KillAuraCheck;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PacketFakeEntity implements FakeEntity {
	private Player player;
	private EntityInfo entityInfo;
	private boolean invisible;
	
	@Override
	public final void spawn(Player player, EntityInfo info) {
		this.player = player;
		this.entityInfo = info;
		this.invisible = info.invisible;
		
		PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
		
		KillAuraCheck.ClickData.setValue(spawnEnt, "a", info.entityId);
		
		// Positions are sent as fixed-point values (1/32 block), angles as 1/256 turns
		KillAuraCheck.ClickData.setValue(spawnEnt, "b", (byte)info.entityType);
		// For example, y = 64.0 becomes 2048, and y = 64.99 becomes floor(2079.68) = 2079, so
		// positions are rounded down to the nearest 1/32 block.
		KillAuraCheck.ClickData.setValue(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32D));
		KillAuraCheck.ClickData.setValue(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32D));
		KillAuraCheck.ClickData.setValue(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32D));
		
		// Cast to int cuts toward zero before the byte cast wraps: yaw -45 gives -32, and yaw 359
		// gives 255, which becomes -1 as a byte.
		KillAuraCheck.ClickData.setValue(spawnEnt, "i", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(spawnEnt, "j", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(spawnEnt, "k", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
		
		// Only one branch writes an entry, so an invisible entity carries no value at index 6, and
		// a visible one carries the float 1 there and nothing at index 0.
		DataWatcher w = new DataWatcher(null);
		// Entity flags index 0: 0x20 marks the entity invisible
		if (info.invisible)
			w.a(0, (byte)0x20);
		else
			w.a(6, 1f);
		KillAuraCheck.ClickData.setValue(spawnEnt, "l", w);
		
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawnEnt);
	}

	@Override
	public final void setInvisible(boolean invisible) {
		// If nothing changed, no packet is sent. Otherwise the old entity is destroyed before the
		// new spawn packet with the new flag goes out.
		if (this.invisible != invisible) {
			kill();
			spawn(player, 
					new EntityInfo(entityInfo.entityId, 
							entityInfo.entityType, 
							entityInfo.location, 
							invisible));
		}
	}

	@Override
	public final void setLocation(Location loc) {
		// Written into the shared EntityInfo so that a later visibility change respawns the entity
		// here.
		entityInfo.location = loc;
		PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
		
		KillAuraCheck.ClickData.setValue(entityTP, "a", entityInfo.entityId);
		KillAuraCheck.ClickData.setValue(entityTP, "b", MathHelper.floor(loc.getX() * 32D));
		KillAuraCheck.ClickData.setValue(entityTP, "c", MathHelper.floor(loc.getY() * 32D));
		KillAuraCheck.ClickData.setValue(entityTP, "d", MathHelper.floor(loc.getZ() * 32D));
		
		KillAuraCheck.ClickData.setValue(entityTP, "e", (byte)((int)(loc.getYaw() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(entityTP, "f", (byte)((int)(loc.getPitch() * 256.0F / 360.0F)));
		KillAuraCheck.ClickData.setValue(entityTP, "g", true);
		
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityTP);
	}

	@Override
	public final void kill() {
		// Uses the stored id, which setInvisible passes on unchanged, so this also removes a
		// respawned entity.
		PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[]{
			entityInfo.entityId			
		});
		PlayerConnection playerConnection = ((CraftPlayer)player).getHandle().playerConnection;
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
		return entityInfo.entityId;
	}
}
