package nope;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.DataWatcher;
import net.minecraft.server.v1_10_R1.DataWatcherRegistry;
import net.minecraft.server.v1_10_R1.MathHelper;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_10_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntity
	implements FakeEntityBase
{
	
	private Player player;
	private FakeEntityInfo info;
	private boolean invisible;
	
	@Override
	public final void spawn(final Player player, final FakeEntityInfo info) {
		this.player = player;
		this.info = info;
		this.invisible = info.invisible;
		
		final PacketPlayOutSpawnEntityLiving spawnEnt =
				new PacketPlayOutSpawnEntityLiving();
		
		ReflectionUtil.SETTER.set(spawnEnt, "a", info.entityId);
		ReflectionUtil.SETTER.set(spawnEnt, "b", UUID.randomUUID());
		ReflectionUtil.SETTER.set(spawnEnt, "c", (byte) info.entityType);
		ReflectionUtil.SETTER.set(spawnEnt, "d", info.location.getX());
		ReflectionUtil.SETTER.set(spawnEnt, "e", info.location.getY());
		ReflectionUtil.SETTER.set(spawnEnt, "f", info.location.getZ());
		ReflectionUtil.SETTER.set(spawnEnt,	"j", (byte) (int) (info.location.getYaw() * 256.0F / 360.0F));
		ReflectionUtil.SETTER.set(spawnEnt, "k", (byte) (int) (info.location.getPitch() * 256.0F / 360.0F));
		ReflectionUtil.SETTER.set(spawnEnt, "l", (byte) (int) (info.location.getPitch() * 256.0F / 360.0F));
		ReflectionUtil.SETTER.set(spawnEnt, "g", 0);
		ReflectionUtil.SETTER.set(spawnEnt, "h", 0);
		ReflectionUtil.SETTER.set(spawnEnt, "i", 0);
		
		// Entity flags byte: 0x20 marks the entity as invisible
		final DataWatcher w = new DataWatcher(null);
		w.set(DataWatcherRegistry.a.a(0), Byte.valueOf((byte) 32));
		
		ReflectionUtil.SETTER.set(spawnEnt, "m", w);
		
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
	}
	
	@Override
	public final void setInvisible(final boolean invisible) {
		if (this.invisible != invisible) {
			kill();
			spawn(
				player,
				new FakeEntityInfo(info.entityId, info.entityType, info.location, invisible)
			);
		}
	}
	
	@Override
	public final void setLocation(final Location loc) {
		final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
		ReflectionUtil.SETTER.set(entityTP, "a", info.entityId);
		ReflectionUtil.SETTER.set(entityTP, "b", MathHelper.floor(loc.getX() * 32.0));
		ReflectionUtil.SETTER.set(entityTP, "c", MathHelper.floor(loc.getY() * 32.0));
		ReflectionUtil.SETTER.set(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0));
		ReflectionUtil.SETTER.set(entityTP, "e", (byte) (int) (loc.getYaw() * 256.0F / 360.0F));
		ReflectionUtil.SETTER.set(entityTP, "f", (byte) (int) (loc.getPitch() * 256.0F / 360.0F));
		ReflectionUtil.SETTER.set(entityTP, "g", true);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityTP);
	}
	
	@Override
	public final void kill() {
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
