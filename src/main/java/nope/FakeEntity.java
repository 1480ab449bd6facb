package nope;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A living entity that only one player sees, made of packets.
 */
public interface FakeEntity {
    void spawn(Player player, EntityInfo info);

    void setInvisible(boolean invisible);

    void setLocation(Location loc);

    void kill();

    /**
     * The single player this entity is shown to.
     */
    Player getPlayer();

    boolean isInvisible();

    int getEntityId();
}
