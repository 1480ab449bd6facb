package nope;

import net.minecraft.server.v1_7_R2.DataWatcher;
import net.minecraft.server.v1_7_R2.MathHelper;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R2.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_7_R2.PlayerConnection;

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
		
		PacketPlayOutSpawnEntityLiving spawnEnt;
		
		FieldWriter.set((spawnEnt = new PacketPlayOutSpawnEntityLiving()), "a", info.entityId);
		
		// Positions are sent as fixed-point values (1/32 block), angles as 1/256 turns
		FieldWriter.set(spawnEnt, "b", (byte)info.type);
		FieldWriter.set(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32D));
		FieldWriter.set(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32D));
		FieldWriter.set(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32D));
		
		FieldWriter.set(spawnEnt, "i", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F)));
		FieldWriter.set(spawnEnt, "j", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
		FieldWriter.set(spawnEnt, "k", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
		
		DataWatcher w = new DataWatcher(null);
		// Entity flags index 0: 0x20 marks the entity invisible
		if (info.invisible)
			w.a(0, (byte)0x20);
		else
			w.a(6, 1f);
		FieldWriter.set(spawnEnt, "l", w);
		
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawnEnt);
	}

	@Override
	public final void setInvisible(boolean invisible) {
		if (this.invisible != invisible) {
			kill();
			spawn(player, 
					new EntityInfo(entityInfo.entityId, 
							entityInfo.type, 
							entityInfo.location, 
							invisible));
		}
	}

	@Override
	public final void setLocation(Location loc) {
		PacketPlayOutEntityTeleport entityTP;
		
		FieldWriter.set((entityTP = new PacketPlayOutEntityTeleport()), "a", entityInfo.entityId);
		FieldWriter.set(entityTP, "b", MathHelper.floor(loc.getX() * 32D));
		FieldWriter.set(entityTP, "c", MathHelper.floor(loc.getY() * 32D));
		FieldWriter.set(entityTP, "d", MathHelper.floor(loc.getZ() * 32D));
		
		FieldWriter.set(entityTP, "e", (byte)((int)(loc.getYaw() * 256.0F / 360.0F)));
		FieldWriter.set(entityTP, "f", (byte)((int)(loc.getPitch() * 256.0F / 360.0F)));
		FieldWriter.set(entityTP, "g", true);
		
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityTP);
	}

	@Override
	public final void kill() {
		PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[]{
			entityInfo.entityId			
		});
		PlayerConnection playerConnection;
		(playerConnection = ((CraftPlayer)player).getHandle().playerConnection).sendPacket(entityDestroy);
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
