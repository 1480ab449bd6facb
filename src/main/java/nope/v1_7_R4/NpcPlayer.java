package nope.v1_7_R4;

import java.util.UUID;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.Item;
import net.minecraft.server.v1_7_R4.ItemStack;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R4.PlayerConnection;
import net.minecraft.server.v1_7_R4.PlayerInteractManager;
import net.minecraft.server.v1_7_R4.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements Npc
{
	private EntityPlayer npc;
	private Player       player;
	private int          entityId;
	private UUID         uuid;
	private String       name;
	private boolean      invisible;
	private NpcInfo info;

	@SuppressWarnings("deprecation")
	@Override
	public final void spawn(final Player p, final NpcInfo info)
	{
		this.info = info;
		player = p;
		this.name = info.player.getName();
		this.invisible = info.invisible;
		this.uuid = info.player.getUniqueId();
		final MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
		// Always the first loaded world, even when the spawn location is in another one.
		final WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
		// The profile reuses the copied player's unique id and name, matching what getUUID and
		// getName return.
		final GameProfile gp = new GameProfile( uuid, info.player.getName() );
		final EntityPlayer npc = new EntityPlayer( server, world, gp, new PlayerInteractManager( world ) );

		npc.setLocation( info.location.getX(), info.location.getY(), info.location.getZ(), 
				info.location.getYaw(), info.location.getPitch() );
		npc.setInvisible( info.invisible );
		npc.setHealth( (float)info.player.getHealth());
		if ( !npc.isInvisible() )
			npc.inventory.items[ 0 ] = new ItemStack( Item.getById( info.player.getItemInHand().getTypeId() ) );
		this.npc = npc;
		this.invisible = info.invisible;
		// Refreshed on each spawn, since each spawn builds a new entity.
		this.entityId = npc.getId();
		((CraftPlayer) p).getHandle().playerConnection.sendPacket( new PacketPlayOutNamedEntitySpawn( npc ) );
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void setInvisible( final boolean invisible, final Player player )
	{
		// kill is called before spawn because it destroys by npc's id, and spawn replaces npc with
		// a new entity.
		if (this.invisible != invisible)
		{
			this.kill();
			NpcInfo info;
			// A non-null player becomes the one copied, and null keeps the previous one. Either
			// way the packets still go to the stored viewer.
			if ( player != null )
				info = new NpcInfo( player, this.info.location, invisible );
			else
				info = new NpcInfo( this.info.player, this.info.location, invisible );
				
			this.spawn( this.player, info );
		}
	}

	@Override
	public final void setLocation( final Location loc )
	{
		this.info.location = loc;
		npc.setLocation( loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch() );

		// Built only after the entity has moved, so the packet holds the new coordinates.
		final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport( npc );
		final PlayerConnection playerConnection = ( (CraftPlayer) player ).getHandle().playerConnection;
		playerConnection.sendPacket( entityTP );
	}

	@Override
	public final void kill()
	{
		final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy( new int[] { npc.getId() } );
		final PlayerConnection playerConnection = ((CraftPlayer)player).getHandle().playerConnection;
		playerConnection.sendPacket( entityDestroy );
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
		return entityId;
	}

	@Override
	public final UUID getUUID()
	{
		return uuid;
	}

	@Override
	public final String getName()
	{
		return name;
	}
}
