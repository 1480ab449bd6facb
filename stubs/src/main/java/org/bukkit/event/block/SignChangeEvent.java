// Stand-in for Bukkit's SignChangeEvent.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Bukkit's SignChangeEvent extends BlockEvent, not PlayerEvent.
 */
public class SignChangeEvent extends PlayerEvent {
    private final String[] lines;

    public SignChangeEvent(Player player, String[] lines) {
        super(player);
        this.lines = lines;
    }

    public String[] getLines() { return lines; }
}
