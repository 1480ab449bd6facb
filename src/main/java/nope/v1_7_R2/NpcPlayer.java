/*
 * Shows a copy of a real player to a single viewer. spawn builds a server-side EntityPlayer
 * carrying the copied player's name, unique id, health and held item, then sends the viewer only a
 * named-entity spawn packet for it. The built entity is kept so that setLocation can move it and
 * send a teleport packet made from it, and kill can destroy it by its id. setInvisible throws the
 * current copy away and builds a new one, so the entity id changes on every respawn. Every method
 * reads fields set by spawn, so spawn has to come first.
 */
package nope.v1_7_R2;

import java.util.UUID;

import net.minecraft.server.v1_7_R2.EntityPlayer;
import net.minecraft.server.v1_7_R2.Item;
import net.minecraft.server.v1_7_R2.ItemStack;
import net.minecraft.server.v1_7_R2.MinecraftServer;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R2.PlayerConnection;
import net.minecraft.server.v1_7_R2.PlayerInteractManager;
import net.minecraft.server.v1_7_R2.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R2.CraftServer;
import org.bukkit.craftbukkit.v1_7_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements Npc
{
	
	@Override
	public final void spawn( Player player , NpcInfo data )
	{
		
		this.info = data;
		this.player = player;
		
		this.name = data.player.getName();
		this.invisible = data.invisible;
		this.uuid = data.player.getUniqueId();
		
		final MinecraftServer mcs = ( ( CraftServer ) Bukkit.getServer() ).getServer();
		// The entity is always created in the first loaded world, whatever world the spawn
		// location names.
		final WorldServer ws = ( ( CraftWorld ) Bukkit.getServer().getWorlds().get( 0 ) ).getHandle();
		
		// The copy takes the copied player's unique id and name, and getUUID and getName return
		// these same values.
		final GameProfile gp = new GameProfile( this.uuid , this.info.player.getName() );
		
		final EntityPlayer npc = new EntityPlayer( mcs , ws , gp , new PlayerInteractManager( ws ) );
		
		npc.setLocation( this.info.location.getX() , this.info.location.getY() , this.info.location.getZ() , this.info.location.getYaw() , this.info.location.getPitch() );
		
		npc.setInvisible( this.info.invisible );
		
		npc.setHealth( ( float ) this.info.player.getHealth() );
		
		// Only a visible copy is handed the held item, in the first inventory slot. An invisible
		// copy spawns with that slot empty.
		if ( !npc.isInvisible() )
		{
			npc.inventory.items[ 0 ] = new ItemStack( Item.d( this.info.player.getItemInHand().getTypeId() ) );
		}
		
		this.entity = npc;
		
		this.invisible = this.info.invisible;
		
		// Taken from the entity just built, so it differs after every respawn. The viewer first
		// learns of it from the spawn packet sent below.
		this.entityId = npc.getId();
		
		final PacketPlayOutNamedEntitySpawn eps = new PacketPlayOutNamedEntitySpawn( npc );
		
		( ( CraftPlayer ) player ).getHandle().playerConnection.sendPacket( eps );
		
	}
	
	@Override
	public final void setInvisible( boolean invisible , Player player )
	{
		
		// kill must run before spawn. It reads the id from entity, and spawn replaces entity, so
		// the reverse order would destroy the new copy instead of the old one.
		if ( this.invisible != invisible )
		{
			
			// Respawn the entity so the viewer sees the new visibility state
			this.kill();
			
			// A null player keeps copying the previous player. A non-null one makes the new copy
			// take that player's identity, health and item, while packets still go to the stored
			// viewer.
			final NpcInfo newInfo = ( player != null ) ? new NpcInfo( player , this.info.location , invisible ) : new NpcInfo( this.info.player , this.info.location , invisible );
			
			this.spawn( this.player , newInfo );
			
		}
		
	}
	
	@Override
	public final void setLocation( Location loc )
	{
		
		// Saved in info so that the next respawn from setInvisible appears here rather than at the
		// first spawn point.
		this.info.location = loc;
		this.entity.setLocation( loc.getX() , loc.getY() , loc.getZ() , loc.getYaw() , loc.getPitch() );
		
		// The packet is built from the entity's current position, so the entity has to be moved
		// first.
		final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport( this.entity );
		
		final PlayerConnection playerConnection = ( ( CraftPlayer ) this.player ).getHandle().playerConnection;
		
		playerConnection.sendPacket( entityTP );
		
	}
	
	@Override
	public final void kill()
	{
		
		// Destroys only the entity built by the most recent spawn.
		final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy( this.entity.getId() );
		
		final PlayerConnection playerConnection = ( ( CraftPlayer ) this.player ).getHandle().playerConnection;
		
		playerConnection.sendPacket( entityDestroy );
		
	}
	
	@Override
	public final Player getPlayer()
	{
		return this.player;
	}
	
	@Override
	public final boolean isInvisible()
	{
		return this.invisible;
	}
	
	@Override
	public final int getEntityId()
	{
		return this.entityId;
	}
	
	private EntityPlayer entity;
	private Player player;
	private int entityId;
	private UUID uuid;
	private String name;
	private boolean invisible;
	private NpcInfo info;
	
	@Override
	public final UUID getUUID()
	{
		return this.uuid;
	}
	
	@Override
	public final String getName()
	{
		return this.name;
	}
	
}
