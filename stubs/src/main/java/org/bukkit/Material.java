// Stand-in for Bukkit's Material: the legacy ids the plug-in compares, and getData() telling stairs apart.
package org.bukkit;

import org.bukkit.material.MaterialData;
import org.bukkit.material.Stairs;

public enum Material {
    AIR(0), STONE(1), DIRT(3), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), WOOD_STAIRS(53),
    CHEST(54), LADDER(65), SOUL_SAND(88), VINE(106), EMERALD_BLOCK(133), REDSTONE_BLOCK(152), BOW(261),
    ARROW(262), DIAMOND_SWORD(276), STICK(280), BOAT(333);

    private final int id;

    Material(int id) { this.id = id; }

    public int getId() { return id; }

    public Class<? extends MaterialData> getData() { return this == WOOD_STAIRS ? Stairs.class : MaterialData.class; }
}
