/*
 * Creates an entity that looks like a given player and shows it only to one chosen player through
 * packets. spawn captures the viewer and NpcInfo and builds the entity, and setLocation, kill and
 * setInvisible all work on that stored state. Changing visibility removes the client copy and
 * spawns a fresh entity from the same location. The getters only return what spawn stored.
 */
package nope.v1_8_R3;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Item;
import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;
import net.minecraft.server.v1_8_R3.WorldServer;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer
  implements Npc
{
  /**
   * Replaced on every spawn; kill and setLocation use whichever entity spawn built most recently.
   */
  private EntityPlayer entity;
  /**
   * Viewer whose connection gets every packet from this class.
   */
  private Player player;
  private int entityId;
  private UUID uuid;
  private String name;
  private boolean invisible;
  /**
   * Kept so setInvisible can rebuild the NPC from the same source player and location.
   */
  private NpcInfo info;
  
  public final void spawn(Player p, NpcInfo info)
  {
    this.info = info;
    this.player = p;
    this.invisible = info.invisible;
    this.name = info.player.getName();
    this.uuid = info.player.getUniqueId();
    
    MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
    WorldServer world = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
    EntityPlayer npc = new EntityPlayer(server, world, 
      new GameProfile(this.uuid, info.player.getName()), new PlayerInteractManager(world));
    npc.setLocation(info.location.getX(), info.location.getY(), 
      info.location.getZ(), info.location.getYaw(), 
      info.location.getPitch());
    npc.setInvisible(info.invisible);
    npc.setHealth((float)info.player.getHealth());
    // The held item is copied into slot 0 only when visible. An invisible NPC is spawned without
    // it.
    if (!npc.isInvisible()) {
      npc.inventory.items[0] = new ItemStack(Item.getById(info.player.getItemInHand().getTypeId()));
    }
    this.entity = npc;
    this.invisible = info.invisible;
    // Saved for getEntityId; kill asks the entity for its id instead.
    this.entityId = npc.getId();
    ((CraftPlayer)p).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { npc }));
    ((CraftPlayer)p).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(npc));
  }
  
  public final void setInvisible(boolean invisible, Player player)
  {
    // Unchanged visibility skips both the destroy and the respawn.
    if (this.invisible != invisible)
    {
      kill();
      NpcInfo newInfo;
      // A given player replaces the source whose identity and item are copied; null reuses the
      // previous source.
      if (player != null) {
        newInfo = new NpcInfo(player, info.location, invisible);
      } else {
        newInfo = new NpcInfo(info.player, info.location, invisible);
      }
      // Respawns for the stored viewer, not for the player argument, which only changes what the
      // NPC looks like.
      spawn(this.player, newInfo);
    }
  }
  
  public final void setLocation(Location loc)
  {
    // Updates the stored NpcInfo so a later visibility toggle respawns here.
    this.info.location = loc;
    this.entity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
    PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport(this.entity);
    PlayerConnection playerConnection = ((CraftPlayer)this.player).getHandle().playerConnection;
    playerConnection.sendPacket(entityTP);
  }
  
  public final void kill()
  {
    // The destroy packet carries the current entity's id and goes only to the stored viewer.
    PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] { this.entity.getId() });
    PlayerConnection playerConnection = ((CraftPlayer)this.player).getHandle().playerConnection;
    playerConnection.sendPacket(entityDestroy);
  }
  
  public final Player getPlayer()
  {
    return this.player;
  }
  
  public final boolean isInvisible()
  {
    return this.invisible;
  }
  
  public final int getEntityId()
  {
    return this.entityId;
  }
  
  public final UUID getUUID()
  {
    return this.uuid;
  }
  
  public final String getName()
  {
    return this.name;
  }
}
