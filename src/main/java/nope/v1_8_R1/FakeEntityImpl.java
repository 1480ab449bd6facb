/*
 * Packets alone create, move and remove the entity, and no server-side entity exists for it. spawn
 * stores the viewer and the EntityInfo that all the other methods use, so it must be called before
 * them or they throw on null fields. The entity id is fixed for the life of this object, because
 * setInvisible respawns under the same id. setLocation keeps the stored location current, so a
 * respawn appears at the last position sent.
 */
package nope.v1_8_R1;

import net.minecraft.server.v1_8_R1.DataWatcher;
import net.minecraft.server.v1_8_R1.MathHelper;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutSpawnEntityLiving;

import nope.EntityInfo;
import nope.FakeEntity;
import nope.KillAuraCheck;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Client-side fake living entity, shown to a single player through packets.
 */
public final class FakeEntityImpl 
        implements FakeEntity {

    private Player player;
    /**
     * The object passed to spawn, kept as is and changed in place by setLocation.
     */
    private EntityInfo info;
    private boolean invisible;
    
    @Override
    public final void spawn(Player player,EntityInfo info) {
        
        this.player = player;
        this.info = info;
        this.invisible = info.invisible;
        
        final PacketPlayOutSpawnEntityLiving spawnEnt =
                new PacketPlayOutSpawnEntityLiving();
        
        // Positions are sent as fixed-point values (1/32 block), angles as 1/256 of a turn
        KillAuraCheck.ClickData.setValue(spawnEnt, "a", info.entityId);
        KillAuraCheck.ClickData.setValue(spawnEnt, "b", (byte) info.entityType);
        // x = 0.5 gives 16, and x = 100.03 gives floor(3200.96) = 3200, so sub-1/32 movement is
        // dropped.
        KillAuraCheck.ClickData.setValue(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32.0));
        KillAuraCheck.ClickData.setValue(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32.0));
        KillAuraCheck.ClickData.setValue(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32.0));
        // Yaw 180 gives 128, which wraps to -128 as a byte, and yaw -90 gives -64 without
        // wrapping.
        KillAuraCheck.ClickData.setValue(spawnEnt, "i", (byte) (int) (info.location.getYaw() * 256.0F / 360.0F));
        KillAuraCheck.ClickData.setValue(spawnEnt, "j", (byte) (int) (info.location.getPitch() * 256.0F / 360.0F));
        KillAuraCheck.ClickData.setValue(spawnEnt, "k", (byte) (int) (info.location.getPitch() * 256.0F / 360.0F));
        
        final DataWatcher w = new DataWatcher(null);

        // Only one entry is set: invisible entities carry just the index-0 flag byte, and visible
        // ones just the float 1 at index 6.
        if (info.invisible) {
             w.a(0, Byte.valueOf((byte) 32));
        } else {
             w.a(6, 1F);
        }
        
        KillAuraCheck.ClickData.setValue(spawnEnt, "l", w);
        
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawnEnt);
    }

    @Override
    public final void setInvisible(boolean invisible) {
        // Same flag means no packets. Otherwise the entity is destroyed and then spawned again
        // with the new flag.
        if (this.invisible != invisible) {
            kill();
            
            // Same id, type and stored location, so only the visibility changes.
            final EntityInfo newInfo = new EntityInfo(info.entityId, info.entityType, info.location, invisible);
            spawn(player, newInfo);
        }
    }

    @Override
    public final void setLocation(Location loc) {
        // Written back so that the next respawn and the caller's EntityInfo both use the new
        // location.
        info.location = loc;
        final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
        
        KillAuraCheck.ClickData.setValue(entityTP, "a", info.entityId);
        KillAuraCheck.ClickData.setValue(entityTP, "b", MathHelper.floor(loc.getX() * 32.0));
        KillAuraCheck.ClickData.setValue(entityTP, "c", MathHelper.floor(loc.getY() * 32.0));
        KillAuraCheck.ClickData.setValue(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0));
        KillAuraCheck.ClickData.setValue(entityTP, "e", (byte) (int) (loc.getYaw() * 256.0F / 360.0F));
        KillAuraCheck.ClickData.setValue(entityTP, "f", (byte) (int) (loc.getPitch() * 256.0F / 360.0F));
        KillAuraCheck.ClickData.setValue(entityTP, "g", true);
        
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityTP);
    }

    @Override
    public final void kill() {
        // The stored id does not change, so this removes the entity even after any number of
        // respawns.
        final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] { info.entityId });
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(entityDestroy);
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
