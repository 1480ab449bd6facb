// Stand-in for Bukkit's PotionEffectType.
package org.bukkit.potion;

public class PotionEffectType {
    /**
     * Only SPEED exists here.
     */
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");

    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    public String getName() { return name; }
}
