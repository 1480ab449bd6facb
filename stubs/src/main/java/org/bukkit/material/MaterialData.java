// Stand-in for Bukkit's MaterialData: the data class of a plain block.
package org.bukkit.material;

public class MaterialData {
}
