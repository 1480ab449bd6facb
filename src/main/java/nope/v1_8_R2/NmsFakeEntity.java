/*
 * Shows a fake living entity to one player only by building spawn, teleport and destroy packets
 * and sending them on that player's connection; nothing is added to the server world. spawn must
 * run first, since it stores the player and entity info that setLocation, setInvisible and kill
 * all read. Packet fields are filled by name through KillAuraCheck.ClickData.setValue, and
 * positions are sent as fixed-point values of 1/32 block.
 */
package nope.v1_8_R2;

import net.minecraft.server.v1_8_R2.DataWatcher;
import net.minecraft.server.v1_8_R2.MathHelper;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R2.PlayerConnection;

import nope.EntityInfo;
import nope.FakeEntity;
import nope.KillAuraCheck;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NmsFakeEntity implements FakeEntity
{
    private Player player;
    private EntityInfo info;
    /**
     * Mirrors the invisible flag of the info last spawned, so setInvisible can skip a respawn when
     * nothing changes.
     */
    private boolean hidden;

    @Override
    public final void spawn(final Player player, final EntityInfo info) {
        this.player = player;
        this.info = info;
        this.hidden = info.invisible;

        final PacketPlayOutSpawnEntityLiving spawnEnt = new PacketPlayOutSpawnEntityLiving();
        KillAuraCheck.ClickData.setValue(spawnEnt, "a", info.entityId); // EntityID
        KillAuraCheck.ClickData.setValue(spawnEnt, "b", (byte) this.info.entityType); // Type
        // Coordinates become fixed-point units of 1/32 block, floored: x = 10.5 gives 336, and x =
        // -0.01 gives -1.
        KillAuraCheck.ClickData.setValue(spawnEnt, "c", MathHelper.floor(this.info.location.getX() * 32.0D)); // X
        KillAuraCheck.ClickData.setValue(spawnEnt, "d", MathHelper.floor(this.info.location.getY() * 32.0D)); // Y
        KillAuraCheck.ClickData.setValue(spawnEnt, "e", MathHelper.floor(this.info.location.getZ() * 32.0D)); // Z
        // Angles map 360 degrees onto 256 steps before the byte cast: yaw 90 gives 64, and yaw 270
        // gives 192, which the cast stores as -64.
        KillAuraCheck.ClickData.setValue(spawnEnt, "i", (byte) (int) ((this.info.location.getYaw() * 256.0F / 360.0F))); // Yaw
        KillAuraCheck.ClickData.setValue(spawnEnt, "j", (byte) (int) ((info.location.getPitch() * 256.0F / 360.0F))); // Pitch
        KillAuraCheck.ClickData.setValue(spawnEnt, "k", (byte) (int) ((this.info.location.getPitch() * 256.0F / 360.0F))); // Head Pitch

        // The very eviiiiiilll meta data
        DataWatcher watcher = new DataWatcher(null);
        // Only one metadata entry is set, so a visible entity carries just the health value and an
        // invisible one just the flag byte.
        if (this.info.invisible) {
            watcher.a(0, (byte) 0x20); // Invisible
        }
        else {
            watcher.a(6, 1.0f); // Lowest health
        }
        KillAuraCheck.ClickData.setValue(spawnEnt, "l", watcher); // Metadata

        // FIRE ZE MISSILES!
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEnt);
    }

    @Override
    public final void setInvisible(final boolean invisible) {
        // Visibility is part of the spawn metadata, so changing it means destroying the
        // client-side entity and spawning it again with the same id, type and location.
        if (this.hidden != invisible) {
            this.kill();
            this.spawn(
                    this.player,
                    new EntityInfo(this.info.entityId, this.info.entityType, this.info.location, invisible));
        }
    }

    @Override
    public final void setLocation(final Location loc) {
        // Stored before sending so that a later respawn from setInvisible appears at the position
        // last sent to the client.
        this.info.location = loc;
        final PacketPlayOutEntityTeleport entityTP = new PacketPlayOutEntityTeleport();

        KillAuraCheck.ClickData.setValue(entityTP, "a", this.info.entityId); // EntityID
        KillAuraCheck.ClickData.setValue(entityTP, "b", MathHelper.floor(loc.getX() * 32.0D)); // X
        KillAuraCheck.ClickData.setValue(entityTP, "c", MathHelper.floor(loc.getY() * 32.0D)); // Y
        KillAuraCheck.ClickData.setValue(entityTP, "d", MathHelper.floor(loc.getZ() * 32.0D)); // Z
        KillAuraCheck.ClickData.setValue(entityTP, "e", (byte) (int) ((loc.getYaw() * 256.0F / 360.0F))); // Yaw
        KillAuraCheck.ClickData.setValue(entityTP, "f", (byte) (int) ((loc.getPitch() * 256.0F / 360.0F))); // Pitch
        KillAuraCheck.ClickData.setValue(entityTP, "g", true);

        // FIRE ZE MISSILES!
        ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(entityTP);
    }

    @Override
    public final void kill() {
        final PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[] {this.info.entityId});
        // kill leaves player and info in place, so spawn or setInvisible can show the same entity
        // again afterwards.
        final PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
        playerConnection.sendPacket(entityDestroy);
    }

    @Override
    public final Player getPlayer() {
        return this.player;
    }

    @Override
    public final boolean isInvisible() {
        return this.hidden;
    }

    @Override
    public final int getEntityId() {
        return this.info.entityId;
    }

}
