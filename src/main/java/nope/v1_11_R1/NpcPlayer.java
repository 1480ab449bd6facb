/*
 * Fake player for servers whose package version is v1_11_R1, loaded by class name from
 * DeferredPacketCheck. spawn makes an EntityPlayer in the first loaded world under the name and
 * UUID of info.player. It shows the entity to the owner alone, by a player-info add followed by a
 * spawn packet, without adding it to the world. spawnInfo and entity are the state the other
 * methods read, so spawn must run first; setInvisible respawns, setLocation teleports, and kill
 * moves it to the origin.
 */
package nope.v1_11_R1;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.MinecraftServer;
import net.minecraft.server.v1_11_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_11_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_11_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_11_R1.PlayerConnection;
import net.minecraft.server.v1_11_R1.PlayerInteractManager;
import net.minecraft.server.v1_11_R1.WorldServer;

import nope.Npc;
import nope.NpcInfo;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftServer;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements Npc {
    private EntityPlayer entity;
    private Player owner;
    private int entityId;
    private UUID uuid;
    private String name;
    private boolean invisible;

    /**
     * Last spawn data; setLocation updates its location so that a respawn keeps the position.
     */
    private NpcInfo spawnInfo;

    @Override
    public final void spawn(Player p, NpcInfo info) {
        spawnInfo = info;
        owner = p;
        name = info.player.getName();
        invisible = info.invisible;
        uuid = info.player.getUniqueId();

        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();

        // Always the first loaded world, whatever world the owner is in.
        WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        // The profile copies info.player's UUID and name, which getUUID and getName return.
        EntityPlayer npc = new EntityPlayer(server, world, new GameProfile(uuid,info.player.getName()), new PlayerInteractManager(world));
        npc.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
        // Set before the spawn packet, so the packet carries the flag.
        npc.setInvisible(info.invisible);

        entity = npc;
        invisible = info.invisible;
        // UseEntityTask matches attack targets against this id; a respawn replaces it.
        entityId = npc.getId();
        // The fake player is only shown to the owning player
        PacketPlayOutPlayerInfo playerInfo = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, npc);
        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(playerInfo);
        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(npc));
    }

    @Override
    public final void setInvisible(boolean invisible, Player player) {
        if (this.invisible!=invisible) {
            // Visibility can't be toggled in place, so the NPC is respawned
            kill();
            NpcInfo newInfo;
            // A non-null player lends its name and UUID; null keeps the current profile's player.
            if (player != null) newInfo = new NpcInfo(player, spawnInfo.location, invisible);
            else newInfo = new NpcInfo(spawnInfo.player, spawnInfo.location, invisible);
            // Spawned again for the same owner.
            spawn(owner, newInfo);
        }
    }

    @Override
    public final void setLocation(Location loc) {
        spawnInfo.location = loc;
        // The entity is moved first since the teleport packet reads its position.
        entity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
        PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport(entity);
        ((CraftPlayer) owner).getHandle().playerConnection.sendPacket(entityTP);
    }

    @Override
    public final void kill() {
        // Health 0, then a teleport to 0,0,0 sent to the owner; no destroy packet is sent.
        entity.setHealth(0f);
        entity.setPosition(0, 0, 0);
        PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport(entity);
        ((CraftPlayer) owner).getHandle().playerConnection.sendPacket(entityTP);
    }

    @Override
    public final Player getPlayer() {
        return owner;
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
