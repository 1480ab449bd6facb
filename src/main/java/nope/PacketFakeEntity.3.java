package nope;

import net.minecraft.server.v1_7_R3.DataWatcher;
import net.minecraft.server.v1_7_R3.MathHelper;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PacketFakeEntity implements FakeEntity {
	private Player player;
	private FakeEntityInfo info;
	private boolean invisible;

	@Override
	public final void spawn(Player player, FakeEntityInfo info) {
		this.player = player;
		this.info = info;
		this.invisible = info.isInvisible();
		
		// positions are sent as fixed-point values, angles as 1/256 of a turn
		PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
		PacketFieldAccess.fields.set(packet, "a", info.getEntityId());
		PacketFieldAccess.fields.set(packet, "b", (byte) info.getEntityType());
		PacketFieldAccess.fields.set(packet, "c", MathHelper.floor(info.getLocation().getX() * 32.0D));
		PacketFieldAccess.fields.set(packet, "d", MathHelper.floor(info.getLocation().getY() * 32.D));
		PacketFieldAccess.fields.set(packet, "e", MathHelper.floor(info.getLocation().getZ() * 32.D));
		PacketFieldAccess.fields.set(packet, "i", (byte) ((int) (info.getLocation().getYaw() * 256.0F / 360.0F)));
		PacketFieldAccess.fields.set(packet, "j", (byte) ((int) (info.getLocation().getPitch() * 256.0F / 360.0F)));
	    PacketFieldAccess.fields.set(packet, "k", (byte) ((int) (info.getLocation().getPitch() * 256.0F / 360.0F)));

		// flag 32 on watcher index 0 marks the entity as invisible
		DataWatcher w = new DataWatcher(null);
	    if (info.isInvisible())
			w.a(0, Byte.valueOf((byte) 32));
		else
			w.a(6, Float.valueOf(1));
	    
	    PacketFieldAccess.fields.set(packet, "l", w);
		
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void setInvisible(boolean invisible) {
		if (this.invisible != invisible) {
			kill();
			spawn(player, new FakeEntityInfo(info.getEntityId(), info.getEntityType(), info.getLocation(), invisible));
		}
    }
    
	@Override
    public final void setLocation(Location loc) {
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
		PacketFieldAccess.fields.set(packet, "a", info.getEntityId());
		PacketFieldAccess.fields.set(packet, "b", MathHelper.floor(loc.getX() * 32.0D));
		PacketFieldAccess.fields.set(packet, "c", MathHelper.floor(loc.getY() * 32.D));
		PacketFieldAccess.fields.set(packet, "d", MathHelper.floor(loc.getZ() * 32.D));
		PacketFieldAccess.fields.set(packet, "e", (byte) ((int) (loc.getYaw() * 256.0F / 360.0F)));
		PacketFieldAccess.fields.set(packet, "f", (byte) ((int) (loc.getPitch() * 256.0F / 360.0F)));
		PacketFieldAccess.fields.set(packet, "g", true);
		
	    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }

	@Override
    public final void kill() {
		PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[] {info.getEntityId()});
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
		return info.getEntityId();
	}
}
