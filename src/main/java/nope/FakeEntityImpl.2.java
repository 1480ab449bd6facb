package nope;

import net.minecraft.server.v1_9_R1.DataWatcher;
import net.minecraft.server.v1_9_R1.DataWatcherObject;
import net.minecraft.server.v1_9_R1.MathHelper;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_9_R1.PlayerConnection;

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
		this.invisible = info.invisible;
		
		final PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
		PacketFields.accessor.set(spawnEnt, "a", info.entityId);
		PacketFields.accessor.set(spawnEnt, "b", (byte)info.entityType);
		PacketFields.accessor.set(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0D));
		PacketFields.accessor.set(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0D));
		PacketFields.accessor.set(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0D));
		PacketFields.accessor.set(spawnEnt, "i", (byte)(info.location.getYaw() * 256 / 360));
		PacketFields.accessor.set(spawnEnt, "j", (byte)(info.location.getPitch() * 256 / 360));
		PacketFields.accessor.set(spawnEnt, "k", (byte)(info.location.getPitch() * 256 / 360));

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
		PacketFields.accessor.set(spawnEnt, "l", w);
		
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawnEnt);
	}
	
	@Override
	public final void setInvisible(final boolean invisible)
	{
		if(this.invisible != invisible)
		{
			this.kill();
			final EntityInfo newInfo = new EntityInfo(this.info.entityId, this.info.entityType,
					this.info.location, invisible);
			spawn(this.player, newInfo);
		}
	}

	@Override
	public final void setLocation(Location loc)
	{
		final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
		PacketFields.accessor.set(entityTP, "a", this.info.entityId);
		PacketFields.accessor.set(entityTP, "b", MathHelper.floor(loc.getX() * 32.0D));
		PacketFields.accessor.set(entityTP, "c", MathHelper.floor(loc.getY() * 32.0D));
		PacketFields.accessor.set(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0D));
		PacketFields.accessor.set(entityTP, "e", (byte)(loc.getYaw() * 256 / 360));
		PacketFields.accessor.set(entityTP, "f", (byte)(loc.getPitch() * 256 / 360));
		PacketFields.accessor.set(entityTP, "g", (boolean)true);
		
		((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(entityTP);
	}

	@Override
	public final void kill()
	{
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
