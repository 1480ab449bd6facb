// Stand-in for the NMS class of server version @V@ (no registry serves it); one template serves every version.
package net.minecraft.server.@V@;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** A server-side player: an online player's handle, or a fake one the plug-in builds. */
public class EntityPlayer {
    private final int id;
    final UUID uuid;
    final String name;
    private final DataWatcher watcher = new DataWatcher(this);
    double locX, locY, locZ;
    float yaw, pitch;
    public PlayerConnection playerConnection;
    public PlayerInventory inventory = new PlayerInventory();
    public int ping;

    public EntityPlayer(Player player) {
        id = player.getEntityId();
        uuid = player.getUniqueId();
        name = player.getName();
        playerConnection = new PlayerConnection(player);
    }

    /** A fake player; 1.7's relocated GameProfile is one too. */
    public EntityPlayer(MinecraftServer server, WorldServer world, com.mojang.authlib.GameProfile profile, PlayerInteractManager manager) {
        id = Bukkit.getServer().nextEntityId();
        uuid = profile.getId();
        name = profile.getName();
    }

    public int getId() { return id; }
    public DataWatcher getDataWatcher() { return watcher; }

    public void setPosition(double x, double y, double z) {
        locX = x;
        locY = y;
        locZ = z;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Metadata index 0 holds the entity flags, 0x20 being invisible. */
    public void setInvisible(boolean invisible) { watcher.a(0, (byte) (invisible ? 0x20 : 0)); }
    /**
     * NMS setInvisible flips only bit 0x20 and keeps other flags; here the whole byte is
     * overwritten.
     */
    public boolean isInvisible() { return Byte.valueOf((byte) 0x20).equals(watcher.get(0)); }
    public void setHealth(float health) { watcher.a(6, health); }
}
