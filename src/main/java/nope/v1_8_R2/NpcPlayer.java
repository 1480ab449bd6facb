/*
 * Builds a server-side player entity from a source player's profile, location, health and held
 * item, and makes it appear to one watcher through player-info and spawn packets sent on that
 * watcher's connection. Every other method depends on state stored by spawn, so spawn must come
 * first. setInvisible destroys the client copy and respawns from a new NpcInfo, which replaces the
 * entity and its id. The getters report the values captured at the most recent spawn.
 */
package nope.v1_8_R2;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R2.EntityPlayer;
import net.minecraft.server.v1_8_R2.Item;
import net.minecraft.server.v1_8_R2.ItemStack;
import net.minecraft.server.v1_8_R2.MinecraftServer;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R2.PlayerInteractManager;
import net.minecraft.server.v1_8_R2.WorldServer;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.CraftServer;
import org.bukkit.craftbukkit.v1_8_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements Npc {
    private EntityPlayer npc;
    /**
     * Receives every packet; setInvisible passes it back into spawn unchanged.
     */
    private Player viewer;
    private int entityId;
    private UUID uuid;
    private String name;
    private boolean currentlyInvisible;
    /**
     * Holds the NpcInfo object passed in, not a copy, so setLocation changes the caller's location
     * field as well.
     */
    private NpcInfo spawnInfo;

    /**
     * Creates and spawns the NPC
     */
    @Override
    public final void spawn(Player watcher, NpcInfo info) {
        // All fields are overwritten on each call, including a respawn from setInvisible.
        spawnInfo = info;
        this.viewer = watcher;
        this.name = info.player.getName();
        this.currentlyInvisible = info.invisible;
        this.uuid = info.player.getUniqueId();

        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        EntityPlayer entity = new EntityPlayer(server, world, new GameProfile(this.uuid, info.player.getName()),
                new PlayerInteractManager(world));

        /*実際のプレイヤーのロケーション、頭を向いている方向を取得して、NPCにも適応 */
        entity.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
        entity.setInvisible(info.invisible);
        // Health is converted from the Bukkit double to the float the entity stores.
        entity.setHealth((float) info.player.getHealth());

        // Only a visible NPC gets the source's held item type in slot 0; the stack is built from
        // the type id alone.
        if (!entity.isInvisible())
            entity.inventory.items[0] = new ItemStack(Item.getById(info.player.getItemInHand().getTypeId()));

        npc = entity;
        currentlyInvisible = info.invisible;
        // Read from the new entity, so after a respawn getEntityId reports the replacement's id.
        this.entityId = entity.getId();

        // Add player to the tab list
        ((CraftPlayer) watcher).getHandle().playerConnection
                .sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, entity));

        // Spawn NPC
        ((CraftPlayer) watcher).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entity));
    }

    @Override
    public final void setInvisible(boolean invisible, Player player) {
        // Same visibility means nothing to rebuild, and no packets are sent.
        if (currentlyInvisible == invisible)
            return;

        kill();

        // A non-null player becomes the new source of name, UUID, health and item; null keeps the
        // old source. The location always comes from spawnInfo, so it reflects the last
        // setLocation call.
        final NpcInfo newInfo = player != null ? new NpcInfo(player, spawnInfo.location, invisible) :
                new NpcInfo(spawnInfo.player, spawnInfo.location, invisible);

        spawn(viewer, newInfo);
    }

    /**
     * Sets the NPC location
     */
    @Override
    public final void setLocation(Location loc) {
        // Written before the packet so a respawn from setInvisible uses this location too.
        spawnInfo.location = loc;
        // Update the location of the NPC entity
        npc.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());

        // Update the location of how the player sees the NPC
        PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport(npc);
        ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(entityTP);
    }

    /**
     * Deletes the NPC
     */
    @Override
    public final void kill() {
        // 追加先のプレイヤーからデスポーンする
        PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(this.npc.getId());
        ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(entityDestroy);
    }

    @Override
    public final Player getPlayer() {
        return viewer;
    }

    @Override
    public final boolean isInvisible() {
        return currentlyInvisible;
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
