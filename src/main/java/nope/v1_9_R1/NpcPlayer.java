/*
 * Displays a fake player to one viewer by building a server-side player entity from a source
 * player's name, UUID, position, health and held item, then sending player-info, spawn and, when
 * visible, main-hand equipment packets on the viewer's connection. spawn stores everything that
 * the other methods read, so it must be called first. setInvisible rebuilds the NPC through kill
 * and then spawn, and setLocation moves the stored entity and teleports it on the client.
 */
package nope.v1_9_R1;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_9_R1.EntityPlayer;
import net.minecraft.server.v1_9_R1.EnumItemSlot;
import net.minecraft.server.v1_9_R1.Item;
import net.minecraft.server.v1_9_R1.ItemStack;
import net.minecraft.server.v1_9_R1.MinecraftServer;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_9_R1.PlayerConnection;
import net.minecraft.server.v1_9_R1.PlayerInteractManager;
import net.minecraft.server.v1_9_R1.WorldServer;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements Npc {
    /**
     * Latest entity built by spawn. kill and setLocation use it, so each respawn makes them act on
     * the new one.
     */
    private EntityPlayer npc;
    /**
     * Only connection that receives packets; unchanged across respawns.
     */
    private Player viewer;
    private int entityId;
    private UUID uuid;
    private String name;
    private boolean invisible;
    /**
     * Shared with the caller, since setLocation assigns into its location field.
     */
    private NpcInfo npcInfo;

    @Override
    public final void spawn(Player target, NpcInfo info) {
        // Each call resets every field, so a respawn fully replaces the previous state.
        this.npcInfo = info;
        this.viewer = target;
        this.name = info.player.getName();
        this.invisible = info.invisible;
        this.uuid = info.player.getUniqueId();
        MinecraftServer mcServer = ((CraftServer) Bukkit.getServer()).getServer();
        WorldServer mcServerWorld = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        EntityPlayer npcEntity = new EntityPlayer(mcServer, mcServerWorld, new GameProfile(uuid,
                info.player.getName()), new PlayerInteractManager(mcServerWorld));
        npcEntity.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
        npcEntity.setInvisible(info.invisible);
        npcEntity.setHealth((float)info.player.getHealth());
        // The held item type is put in slot 0 only when visible. The stack is created from the
        // type id alone, so amount and other item data are not copied.
        if (!npcEntity.isInvisible()) {
            npcEntity.inventory.items[0] = new ItemStack(Item.getById(info.player.getItemInHand().getTypeId()));
        }
        this.npc = npcEntity;
        this.invisible = info.invisible;
        // Recorded for getEntityId, while kill reads the id from npc directly.
        this.entityId = npcEntity.getId();
        ((CraftPlayer) target).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { npcEntity }));
        ((CraftPlayer) target).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(npcEntity));
        // The equipment packet reuses the slot 0 stack set above, and it is sent only for a
        // visible NPC, after the spawn packet that creates the entity on the client.
        if (!npcEntity.isInvisible()) {
            ((CraftPlayer) target).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityEquipment(npcEntity.getId(), EnumItemSlot.MAINHAND, npcEntity.inventory.items[0]));
        }
    }

    // Respawns the NPC for the current viewer when the visibility changes.
    @Override
    public final void setInvisible(boolean invisible, Player player) {
        // Both the destroy and the respawn are skipped when visibility already matches.
        if (this.invisible != invisible) {
            this.kill();
            NpcInfo newInfo;
            if (player != null) {
                // A non-null player becomes the source of identity, health and item, while null
                // keeps the previous source. The position always comes from the stored info.
                newInfo = new NpcInfo(player, this.npcInfo.location, invisible);
            } else {
                newInfo = new NpcInfo(this.npcInfo.player, this.npcInfo.location, invisible);
            }
            this.spawn(this.viewer, newInfo);
        }
    }

    @Override
    public final void setLocation(Location location) {
        // Saved so a respawn from setInvisible appears at this location.
        this.npcInfo.location = location;
        npc.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        PacketPlayOutEntityTeleport packetPlayOutEntityTeleport = new PacketPlayOutEntityTeleport(npc);
        PlayerConnection playerConnection = ((CraftPlayer) viewer).getHandle().playerConnection;
        playerConnection.sendPacket(packetPlayOutEntityTeleport);
    }

    @Override
    public final void kill() {
        // Destroys only the viewer's client copy; the entity and fields are kept.
        PacketPlayOutEntityDestroy packetPlayOutEntityDestroy = new PacketPlayOutEntityDestroy(new int[] { npc.getId() });
        PlayerConnection playerConnection = ((CraftPlayer) viewer).getHandle().playerConnection;
        playerConnection.sendPacket(packetPlayOutEntityDestroy);
    }

    @Override
    public final Player getPlayer() {
        return viewer;
    }

    @Override
    public final boolean isInvisible() {
        return invisible;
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
