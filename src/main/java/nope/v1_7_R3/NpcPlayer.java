/*
 * Shows a player look-alike to one viewer only. spawn builds a server-side EntityPlayer that
 * copies the NpcInfo player's name, unique id, health and, when visible, held item, and sends it
 * to the viewer as a named-entity spawn packet. The stored npcEntity is what setLocation moves and
 * what kill destroys. A visibility change rebuilds the look-alike, so a new entity id is issued
 * each time. Calling any method before spawn fails on null fields.
 */
package nope.v1_7_R3;

import java.util.UUID;

import net.minecraft.server.v1_7_R3.EntityPlayer;
import net.minecraft.server.v1_7_R3.Item;
import net.minecraft.server.v1_7_R3.ItemStack;
import net.minecraft.server.v1_7_R3.MinecraftServer;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R3.PlayerConnection;
import net.minecraft.server.v1_7_R3.PlayerInteractManager;
import net.minecraft.server.v1_7_R3.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R3.CraftServer;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements Npc {
  private EntityPlayer npcEntity;
  private Player bukkitPlayer;
  private int entityId;
  private UUID uuid;
  private String name;
  private boolean invisible;
  private NpcInfo info;

  @Override
  public final void spawn(Player p, NpcInfo info) {
    this.info = info;
    bukkitPlayer = p;
    name = info.player.getName();
    invisible = info.invisible;
    uuid = info.player.getUniqueId();

    MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
    // The first loaded world is used no matter which world the location belongs to.
    WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
    // The copied player's unique id and name become the look-alike's profile and are also what
    // getUUID and getName report.
    GameProfile gp =
        new GameProfile(
            uuid,
            info.player.getName());
    EntityPlayer npc = new EntityPlayer(
        server,
        world,
        gp,
        new PlayerInteractManager(world));
    npc.setLocation(
        info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(),
        info.location.getPitch());
    npc.setInvisible(info.invisible);
    npc.setHealth((float) info.player.getHealth());

    // An invisible look-alike gets no item. A visible one gets the copied player's held item type
    // in inventory slot 0.
    if (!npc.isInvisible()) {
      npc.inventory.items[0] = new ItemStack(Item.d(info.player.getItemInHand().getTypeId()));
    }

    npcEntity = npc;
    invisible = info.invisible;
    // This id comes from the new entity, so it is replaced on every respawn.
    entityId = npc.getId();

    ((CraftPlayer) p).getHandle().playerConnection
        .sendPacket(new PacketPlayOutNamedEntitySpawn(npc));
  }

  // Re-spawns the NPC for the viewer only when the visibility actually changes.
  @Override
  public final void setInvisible(boolean invisible, Player player) {
    // kill runs first because it destroys npcEntity by id, and spawn replaces npcEntity with a new
    // entity.
    if (this.invisible != invisible) {
      this.kill();
      // With a null player the same player is copied again. Otherwise the given player becomes the
      // new source of name, id, health and item.
      NpcInfo newInfo;
      if (player != null)
        newInfo = new NpcInfo(player, this.info.location, invisible);
      else
        newInfo = new NpcInfo(this.info.player, this.info.location, invisible);
      this.spawn(bukkitPlayer, newInfo);
    }
  }

  @Override
  public final void setLocation(Location loc) {
    // Stored so that a respawn triggered by setInvisible starts from the latest position.
    this.info.location = loc;
    npcEntity.setLocation(loc.getX(), loc.getY(),
        loc.getZ(), loc.getYaw(), loc.getPitch());
    // The teleport packet is built after the entity moves, so it carries the new coordinates.
    PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport(npcEntity);
    PlayerConnection playerConnection = ((CraftPlayer) bukkitPlayer).getHandle().playerConnection;
    playerConnection.sendPacket(entityTP);
  }
  @Override
  public final void kill() {
    PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] {npcEntity.getId()});
    PlayerConnection playerConnection = ((CraftPlayer) bukkitPlayer).getHandle().playerConnection;
    playerConnection.sendPacket(entityDestroy);

  }

  @Override
  public final Player getPlayer() {
    return bukkitPlayer;
  }

  @Override
  public final boolean isInvisible() {
    return invisible;
  }

  @Override
  public final int getEntityId() {
    return entityId;
  }

  @Override
  public final UUID getUUID() {
    return uuid;
  }

  @Override
  public final String getName() {
    return name;
  }
}
