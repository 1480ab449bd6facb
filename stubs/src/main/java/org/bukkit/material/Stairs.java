// Stand-in for Bukkit's Stairs: the data class of stairs.
package org.bukkit.material;

public class Stairs extends MaterialData {
}
