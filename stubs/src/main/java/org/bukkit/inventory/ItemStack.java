// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * No amount is kept; Bukkit's stack holds a count, default one.
 */
public class ItemStack {
    private Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getTypeId() { return type.getId(); }
    public ItemMeta getItemMeta() { return meta.clone(); }
    public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }

    @Override
    public String toString() { return meta.getDisplayName() == null ? type.name() : type + " " + meta.getDisplayName(); }
}
