// Stand-in for Bukkit's BlockFace.
package org.bukkit.block;

/**
 * Only DOWN and UP exist here; Bukkit also has the horizontal and diagonal faces.
 */
public enum BlockFace {
    DOWN(-1), UP(1);

    final int modY;

    BlockFace(int modY) { this.modY = modY; }
}
