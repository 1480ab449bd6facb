/*
 * Shows a made-up living entity to one viewer through spawn, teleport and destroy packets written
 * straight to that viewer's connection, with no matching server-side entity. spawn has to run
 * first, because every other method reads the viewer and the EntityInfo it stores and would throw
 * a NullPointerException on the null fields. setLocation writes each new location back into that
 * stored EntityInfo. setInvisible then destroys the entity and spawns it again under the same id
 * from that stored location.
 */
package nope.v1_7_R1;

import net.minecraft.server.v1_7_R1.DataWatcher;
import net.minecraft.server.v1_7_R1.MathHelper;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_7_R1.PlayerConnection;

import nope.EntityInfo;
import nope.FakeEntity;
import nope.KillAuraCheck;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntityImpl implements FakeEntity {
    private Player player;
    /**
     * Holds the id, type, location and flag of the latest spawn. Because this is the caller's own
     * object, setLocation's writes are visible to the caller as well.
     */
    private EntityInfo info;
    private boolean invisible;

    @Override
    public final void spawn(Player player, EntityInfo info) {
        this.player = player;
        this.info = info;
        invisible = info.invisible;
        PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving();
        KillAuraCheck.ClickData.setValue(spawn, "a", info.entityId);
        KillAuraCheck.ClickData.setValue(spawn, "b", (byte) info.entityType);
        // positions are sent as fixed-point values (1/32 block)
        KillAuraCheck.ClickData.setValue(spawn, "c", MathHelper.floor(info.location.getX() * 32.0D));
        KillAuraCheck.ClickData.setValue(spawn, "d", MathHelper.floor(info.location.getY() * 32.0D));
        KillAuraCheck.ClickData.setValue(spawn, "e", MathHelper.floor(info.location.getZ() * 32.0D));
        // Yaw in degrees becomes 1/256 of a turn, cut toward zero and then squeezed into a byte.
        // For example, 90 gives 64, and 270 gives 192, which the byte cast turns into -64.
        KillAuraCheck.ClickData.setValue(spawn, "i", (byte) ((int) ((info.location.getYaw() * 256.0F) / 360.0F)));
        KillAuraCheck.ClickData.setValue(spawn, "j", (byte) ((int) ((info.location.getPitch() * 256.0F) / 360.0F)));
        KillAuraCheck.ClickData.setValue(spawn, "k", (byte) ((int) ((info.location.getPitch() * 256.0F) / 360.0F)));
        DataWatcher watcher = new DataWatcher(null);
        // Only one of the two watcher entries is ever written. An invisible entity gets just the
        // flag byte at index 0, and a visible one gets just the value at index 6.
        if (info.invisible)
            watcher.a(0, Byte.valueOf((byte) (1 << 5))); // entity is invisible
        else
            watcher.a(6, Float.valueOf(1)); // sets the health to 1
        KillAuraCheck.ClickData.setValue(spawn, "l", watcher);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawn);
    }

    @Override
    public final void setInvisible(boolean invisible) {
        // An unchanged flag sends nothing. Otherwise the entity is respawned, since this class
        // sends watcher data only inside the spawn packet.
        if (this.invisible != invisible) {
            kill();
            // The id and type stay the same, so kill and getEntityId still match after the
            // respawn, and the location is whatever setLocation last stored.
            EntityInfo newInfo = new EntityInfo(info.entityId, info.entityType, info.location, invisible);
            spawn(player, newInfo);
        }
    }

    @Override
    public final void setLocation(Location loc) {
        info.location = loc;
        PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
        KillAuraCheck.ClickData.setValue(entityTP, "a", info.entityId);
        // Same 1/32-block scaling as spawn: x = 10.5 gives floor(336.0) = 336, and x = -0.01 gives
        // floor(-0.32) = -1.
        KillAuraCheck.ClickData.setValue(entityTP, "b", MathHelper.floor(loc.getX() * 32.0D));
        KillAuraCheck.ClickData.setValue(entityTP, "c", MathHelper.floor(loc.getY() * 32.0D));
        KillAuraCheck.ClickData.setValue(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0D));
        KillAuraCheck.ClickData.setValue(entityTP, "e", (byte) ((int) ((loc.getYaw() * 256.0F) / 360.0F)));
        KillAuraCheck.ClickData.setValue(entityTP, "f", (byte) ((int) ((loc.getPitch() * 256.0F) / 360.0F)));
        KillAuraCheck.ClickData.setValue(entityTP, "g", true);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityTP);
    }

    @Override
    public final void kill() {
        PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[]{info.entityId});
        PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
        playerConnection.sendPacket(entityDestroy);
    }

    @Override
    public final Player getPlayer() {
        return player;
    }

    @Override
    public final boolean isInvisible() {
        return invisible;
    }

    @Override
    public final int getEntityId() {
        return info.entityId;
    }
}
