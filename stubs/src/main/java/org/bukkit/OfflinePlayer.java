// Stand-in for the Bukkit API: a player known by name.
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();
    boolean isOnline();
    Player getPlayer();
}
