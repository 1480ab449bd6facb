/*
 * Shows one player a living entity that exists only on that player's client, by filling spawn,
 * teleport and destroy packets field by field with values taken from an EntityInfo. spawn stores
 * the player and info that setLocation, kill and setInvisible all use, so it must be called first.
 * Changing visibility destroys the entity and spawns it again with the same id and type.
 */
package nope.v1_8_R3;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import nope.EntityInfo;
import nope.FakeEntity;
import nope.KillAuraCheck;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PacketFakeEntity implements FakeEntity
{
    private Player player;
    /**
     * setLocation updates this object's location, which setInvisible then reuses.
     */
    private EntityInfo info;
    private boolean invisible;
    
    @Override
    public void spawn(Player p, EntityInfo i) {
        player = p;
        info = i;
                invisible = info.invisible;
        
        PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
        // The spawn packet is created empty, and each field is assigned by its name through
        // ClickData.setValue.
        KillAuraCheck.ClickData.setValue(spawnEnt, "a", info.entityId);
        KillAuraCheck.ClickData.setValue(spawnEnt, "b", (byte) info.entityType);
        // Positions are floored after multiplying by 32, so x = 10.5 becomes 336 and x = -0.1
        // becomes -4.
        KillAuraCheck.ClickData.setValue(spawnEnt, "c", MathHelper.floor(info.location.getX() * 32));
        KillAuraCheck.ClickData.setValue(spawnEnt, "d", MathHelper.floor(info.location.getY() * 32));
        KillAuraCheck.ClickData.setValue(spawnEnt, "e", MathHelper.floor(info.location.getZ() * 32));
        // Angles are scaled to 256 steps per turn, so a yaw of 90 becomes 64 and a yaw of 270
        // becomes 192, which the byte cast stores as -64.
        KillAuraCheck.ClickData.setValue(spawnEnt, "i", (byte) ((int) (info.location.getYaw() * 256F / 360F)));
        KillAuraCheck.ClickData.setValue(spawnEnt, "j", (byte) ((int) (info.location.getPitch() * 256F / 360F)));
        KillAuraCheck.ClickData.setValue(spawnEnt, "k", (byte) ((int) (info.location.getPitch() * 256F / 360F)));
        DataWatcher w = new DataWatcher(null);
        // Only one watcher entry is registered: index 0 with 1 << 5 when invisible, or index 6
        // with 1f otherwise.
        if (info.invisible) w.a(0,Byte.valueOf((byte) (1 << 5)));
        else w.a(6, 1f);
        KillAuraCheck.ClickData.setValue(spawnEnt, "l", w);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
    }
    
    @Override
    public void setInvisible(boolean invisible) {
        // No packets are sent when the visibility is already the requested one.
        if (this.invisible == invisible) return;
        kill();
        // The same entity id and type are reused, so the client receives a destroy and then a
        // spawn for the same id.
        spawn(player, new EntityInfo(info.entityId, info.entityType, info.location, invisible));
    }
    
    @Override
    public void setLocation(Location loc) {
        // Uses the same floor-times-32 and angle scaling as spawn, so the values match for the
        // same location.
        info.location = loc;
        PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();
        KillAuraCheck.ClickData.setValue(entityTP, "a", info.entityId);
        KillAuraCheck.ClickData.setValue(entityTP, "b", MathHelper.floor(loc.getX() * 32));
        KillAuraCheck.ClickData.setValue(entityTP, "c", MathHelper.floor(loc.getY() * 32));
        KillAuraCheck.ClickData.setValue(entityTP, "d", MathHelper.floor(loc.getZ() * 32));
        KillAuraCheck.ClickData.setValue(entityTP, "e", (byte) ((int) (loc.getYaw() * 256F / 360F)));
        KillAuraCheck.ClickData.setValue(entityTP, "f", (byte) ((int) (loc.getPitch() * 256F / 360F)));
        KillAuraCheck.ClickData.setValue(entityTP, "g", true); // onGround
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityTP);
    }
    
    // Removes the entity on the player's client
    @Override
    public void kill() {
        // Sent only to the stored player; the stored info remains, so spawn can use it again.
        PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(info.entityId);
        PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
        playerConnection.sendPacket(entityDestroy);
    }
    
    @Override
    public Player getPlayer() { return player; }
    @Override
    public boolean isInvisible() { return invisible; }
    @Override
    public int getEntityId() { return info.entityId; }
}
