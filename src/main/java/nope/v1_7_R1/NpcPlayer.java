package nope.v1_7_R1;

import java.util.UUID;

import net.minecraft.server.v1_7_R1.EntityPlayer;
import net.minecraft.server.v1_7_R1.Item;
import net.minecraft.server.v1_7_R1.ItemStack;
import net.minecraft.server.v1_7_R1.MinecraftServer;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R1.PlayerConnection;
import net.minecraft.server.v1_7_R1.PlayerInteractManager;
import net.minecraft.server.v1_7_R1.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.CraftServer;
import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Packet based NPC that is only shown to a single player.
 */
public final class NpcPlayer implements Npc {

	/**
	 * NPC Properties
	 */
	private EntityPlayer entity; // NMS representation of our NPC
	private Player player; // owning player (targeted by packets)
	private int entityId; // id of the current NMS entity
	private UUID uuid;
	private String name; // name of the player in the SpawnInfo
	private boolean invisible; // if the NPC is invisible
	private NpcInfo info; // spawn info

	/**
	 * spawn must be called before any other method, because they read entity, player and info.
	 */
	@Override
	public final void spawn(Player player, NpcInfo spawn) {

		// save the properties of this spawn
		this.info = spawn;
		// Name and UUID come from the source player in the spawn info, not from the owner who
		// receives the packets.
		this.name = spawn.player.getName();
		this.player = player;
		this.invisible = spawn.invisible;
		this.uuid = spawn.player.getUniqueId();

		MinecraftServer mcServer = ((CraftServer) Bukkit.getServer()).getServer();
		// The NPC is always created in the first loaded world; only the coordinates and angles
		// come from spawn.location.
		WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
		GameProfile gp = new GameProfile(uuid, spawn.player.getName());

		// Create NMS entity from our player pseudo
		EntityPlayer npc = new EntityPlayer(mcServer, world, gp, new PlayerInteractManager(world));

		// spawn at player pseudo location
		npc.setLocation(spawn.location.getX(), spawn.location.getY(), spawn.location.getZ(),
		                spawn.location.getYaw(), spawn.location.getPitch());

		// visibility as specified in spawn info
		npc.setInvisible(spawn.invisible);
		// The source player's health is copied once at spawn; later changes are not followed.
		npc.setHealth((float) spawn.player.getHealth());

		if (!npc.isInvisible()) {
			// only if visible the NPC holds the item of the player
			npc.inventory.items[0] = new ItemStack(
			Item.d(spawn.player.getItemInHand().getTypeId()));
		}

		// save the NPC
		this.entity = npc;

		PlayerConnection playerConn = ((CraftPlayer) player).getHandle().playerConnection;
		// create the entity spawn packet
		PacketPlayOutNamedEntitySpawn entitySpawn = new PacketPlayOutNamedEntitySpawn(npc);
		// actually send the packet to the player connection
		playerConn.sendPacket(entitySpawn);

		// Every spawn creates a new EntityPlayer, so this id changes on each respawn. kill reads
		// the same value from entity.getId().
		this.entityId = npc.getId();
	}

	/**
	 * The respawn always targets the same owner. A null who keeps the current source player, and
	 * the position is the one setLocation last stored.
	 */
	@Override
	public final void setInvisible(final boolean invisible, final Player who) {

		// abort when nothing changed...
		if (this.invisible == invisible) return;

		// respawn this NPC with the changed visibility
		kill(); this.spawn(this.player, who != null ? new NpcInfo(who,
		this.info.location, invisible) : new NpcInfo(this.info.player,
		this.info.location, invisible));

	}

	@Override
	public final void setLocation(Location location) {
		// Stored so that a respawn from setInvisible reappears at this position.
		this.info.location = location;
		// update the location
		entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		// create the teleport packet from the new NPC position
		PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport(entity);
		// retrieve the connection
		PlayerConnection playerConn = ((CraftPlayer) player).getHandle().playerConnection;
		// actually send the internal native minecraft packet
		playerConn.sendPacket(entityTP);
	}

	/**
	 * Sends a packet to the owning player to make the NPC disappear.
	 */
	@Override
	public final void kill() {
		// create packet with this npc's entity id
		PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] { entity.getId() });
		// get internal player connection
		PlayerConnection playerConn = ((CraftPlayer) player).getHandle().playerConnection;
		// finally send the packet to the player
		playerConn.sendPacket(entityDestroy);
	}

	/* public getters */

	@Override
	public final Player getPlayer() {
		return this.player;
	}

	@Override
	public final boolean isInvisible() {
		return this.invisible;
	}

	@Override
	public final int getEntityId() {
		return this.entityId;
	}

	@Override
	public final UUID getUUID() {
		return this.uuid;
	}

	@Override
	public final String getName() {
		return this.name;
	}

}
