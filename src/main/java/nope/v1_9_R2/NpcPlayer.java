/*
 * Makes a copy of one player appear, as an NPC, to another player. It builds a server-side player
 * entity from the source's profile, location, health and held item, and sends player-info, spawn
 * and equipment packets over the tracked player's connection. spawn sets up the shared fields that
 * setLocation, kill and setInvisible read, so calling them before spawn has nothing to act on.
 * Toggling visibility destroys the client copy and spawns a replacement from the stored location.
 */
package nope.v1_9_R2;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_9_R2.EntityPlayer;
import net.minecraft.server.v1_9_R2.EnumItemSlot;
import net.minecraft.server.v1_9_R2.Item;
import net.minecraft.server.v1_9_R2.ItemStack;
import net.minecraft.server.v1_9_R2.MinecraftServer;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_9_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_9_R2.PlayerConnection;
import net.minecraft.server.v1_9_R2.PlayerInteractManager;
import net.minecraft.server.v1_9_R2.WorldServer;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.craftbukkit.v1_9_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements Npc
{
   /**
    * Replaced on each spawn; setLocation and kill always use the newest one.
    */
   private EntityPlayer entityPlayer;
   /**
    * Receives every packet. setInvisible respawns for this player, whatever player argument it
    * gets.
    */
   private Player trackedPlayer;
   private int entityId;
   private UUID uuid;
   private String name;
   private boolean invisibleFlag;
   /**
    * Same object the caller passed to spawn, so setLocation's assignment is visible through it.
    */
   private NpcInfo npcInfo;

   public final void spawn(Player player, NpcInfo npcInfo)
   {
      // Assigned first, before anything that can fail, so setInvisible can read it later.
      this.npcInfo = npcInfo;

      this.trackedPlayer = player;
      this.name = npcInfo.player.getName();
      this.invisibleFlag = npcInfo.invisible;
      this.uuid = npcInfo.player.getUniqueId();

      MinecraftServer nmsServer = ((CraftServer) Bukkit.getServer()).getServer();
      WorldServer nmsWorld = ((CraftWorld) Bukkit.getServer().getWorlds().get( 0 )).getHandle();

      EntityPlayer npc = new EntityPlayer( nmsServer, nmsWorld, new GameProfile(uuid, npcInfo.player.getName()), new PlayerInteractManager(nmsWorld) );

      npc.setLocation(npcInfo.location.getX(), npcInfo.location.getY(), npcInfo.location.getZ(), npcInfo.location.getYaw(), npcInfo.location.getPitch());
      npc.setInvisible(npcInfo.invisible);
      npc.setHealth((float) npcInfo.player.getHealth());

      // A visible NPC holds the source's held item type in slot 0, and an invisible one leaves
      // that slot alone.
      if (!npc.isInvisible())
         npc.inventory.items[ 0 ] = new ItemStack( Item.getById( npcInfo.player.getItemInHand().getTypeId() ) );

      entityPlayer = npc;
      invisibleFlag = npcInfo.invisible;
      // getEntityId reports this value, and it changes whenever spawn builds a new entity.
      entityId = npc.getId();

      // add to player list
      ((CraftPlayer)player).getHandle().playerConnection.sendPacket( new PacketPlayOutPlayerInfo( PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, npc ) );
      ((CraftPlayer)player).getHandle().playerConnection.sendPacket( new PacketPlayOutNamedEntitySpawn( npc ) );
      // Equipment is sent after the spawn packet so the client already has the entity, and it is
      // skipped when invisible, matching the slot 0 rule above.
      if (!npc.isInvisible())
         ((CraftPlayer)player).getHandle().playerConnection.sendPacket( new PacketPlayOutEntityEquipment( npc.getId(), EnumItemSlot.MAINHAND, npc.inventory.items[ 0 ] ) );
   }

   public final void setInvisible(boolean invisible, Player player)
   {
      if (invisibleFlag != invisible)
      {
         // respawn the npc with the new visibility
         kill();

         NpcInfo newNpcInfo;
         // A non-null player changes the source profile and item; null reuses the old source at
         // the stored location.
         if (player != null)
            newNpcInfo = new NpcInfo(player, npcInfo.location, invisible);
         else
            newNpcInfo = new NpcInfo(npcInfo.player, npcInfo.location, invisible);

         spawn( trackedPlayer, newNpcInfo );
      }
   }

   public final void setLocation(Location location)
   {
      // Recorded so the next respawn uses the moved location.
      npcInfo.location = location;
      entityPlayer.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
      PlayerConnection pcon = ((CraftPlayer)trackedPlayer).getHandle().playerConnection;
      PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport( entityPlayer );
      pcon.sendPacket( entityTP );
   }

   public final void kill()
   {
      PlayerConnection pcon = ((CraftPlayer)trackedPlayer).getHandle().playerConnection;
      // Sent only to the tracked player, using the current entity's id.
      PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy( entityPlayer.getId() );
      pcon.sendPacket( entityDestroy );
   }

   public final Player getPlayer() {
      return trackedPlayer;
   }

   public final boolean isInvisible() {
      return invisibleFlag;
   }

   public final int getEntityId()
   {
      return entityId;
   }

   public final UUID getUUID() {
      return uuid;
   }

   public final String getName() {
      return name;
   }
}
