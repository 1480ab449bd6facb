/*
 * Fake player for servers whose package version is v1_10_R1, loaded by class name from
 * DeferredPacketCheck. spawn builds an EntityPlayer in the first loaded world with the name and
 * UUID of info.player. It then sends only the owner a player-info add and then a spawn packet, so
 * no one else sees it, and the entity is never added to the world. Later calls reuse the stored
 * entity and owner: setLocation moves and teleports it, kill sends it to the origin, and
 * setInvisible respawns it.
 */
package nope.v1_10_R1;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.EntityPlayer;
import net.minecraft.server.v1_10_R1.MinecraftServer;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_10_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_10_R1.PlayerConnection;
import net.minecraft.server.v1_10_R1.PlayerInteractManager;
import net.minecraft.server.v1_10_R1.WorldServer;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements Npc {

    private EntityPlayer npc;
    private Player player;
    private int entityId;
    private UUID uuid;
    private String name;
    private boolean invisible;
    private NpcInfo info;

    @Override
    public final void spawn(Player p, NpcInfo info) {
        this.info = info;
        this.player = p;
        this.name = info.player.getName();
        this.invisible = info.invisible;
        // getUUID returns info.player's own UUID, not a new one.
        this.uuid = info.player.getUniqueId();

        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        // Always the first loaded world, whatever world the owner is in.
        WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        EntityPlayer entity = new EntityPlayer(server, world, new GameProfile(this.uuid, info.player.getName()),
                new PlayerInteractManager(world));

        entity.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(),
                info.location.getYaw(), info.location.getPitch());

        // Set before the spawn packet is built, so the packet carries the flag.
        entity.setInvisible(info.invisible);

        npc = entity;
        this.invisible = info.invisible;
        // UseEntityTask compares attack targets against this id, and each spawn takes the new
        // entity's id.
        this.entityId = entity.getId();

        ((CraftPlayer) p).getHandle().playerConnection
                .sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
                        new EntityPlayer[] { entity }));
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entity));
    }

    @Override
    public final void setInvisible(boolean invisible, Player player) {
        if (this.invisible == invisible) {
            return;
        }
        // After the respawn, npc and entityId belong to a new entity, so attacks count only
        // against the new id.
        this.kill();
        NpcInfo newInfo;
        // A non-null player lends its name and UUID to the new bot; null keeps the current one.
        if (player != null) {
            newInfo = new NpcInfo(player, this.info.location, invisible);
        } else {
            newInfo = new NpcInfo(this.info.player, this.info.location, invisible);
        }
        this.spawn(this.player, newInfo);
    }

    @Override
    public final void setLocation(Location loc) {
        this.info.location = loc;
        // The server entity moves first because the teleport packet is built from its position.
        this.npc.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
        PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport(this.npc);
        PlayerConnection playerConnection = ((CraftPlayer) this.player).getHandle().playerConnection;
        playerConnection.sendPacket(entityTP);
    }

    @Override
    public final void kill() {
        // The server entity gets health 0 and position 0,0,0, and the owner is sent a teleport
        // there; no destroy packet is sent.
        this.npc.setHealth(0);
        this.npc.setPosition(0, 0, 0);

        PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport(this.npc);
        PlayerConnection playerConnection = ((CraftPlayer) this.player).getHandle().playerConnection;
        playerConnection.sendPacket(entityTP);
    }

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
