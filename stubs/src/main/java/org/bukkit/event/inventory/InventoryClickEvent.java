// Stand-in for Bukkit's InventoryClickEvent: a click on one slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Inventory clicked;
    private final int slot;

    public InventoryClickEvent(Inventory clicked, int slot) {
        this.clicked = clicked;
        this.slot = slot;
    }

    public Inventory getClickedInventory() { return clicked; }
    public ItemStack getCurrentItem() { return clicked.getItem(slot); }
    public void setCurrentItem(ItemStack item) { clicked.setItem(slot, item); }
}
