/*
 * Holds what FakeEntityImpl writes into its spawn and teleport packets: entity id, type byte,
 * position and the invisible flag. setLocation overwrites location in place.
 */
package nope;

import org.bukkit.Location;

/**
 * What a fake entity shows.
 */
public final class EntityInfo {
    public int entityId;
    public int entityType;
    public Location location;
    public boolean invisible;

    public EntityInfo(int entityId, int entityType, Location location, boolean invisible) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.location = location;
        this.invisible = invisible;
    }
}
