// Stand-in for Bukkit's Inventory: slots with a title.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        contents = new ItemStack[size];
        this.title = title;
    }

    public String getName() { return title; }
    public ItemStack[] getContents() { return contents.clone(); }
    public ItemStack getItem(int slot) { return contents[slot]; }
    public void setItem(int slot, ItemStack item) { contents[slot] = item; }

    /**
     * Each item takes the first empty slot or is dropped; Bukkit merges stacks and returns
     * leftovers.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int slot = 0; slot < contents.length; slot++) {
                if (contents[slot] == null) {
                    contents[slot] = item;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        List<String> items = new ArrayList<>();
        for (ItemStack item : contents) {
            if (item != null) items.add(item.toString());
        }
        return title + ": " + String.join(", ", items);
    }
}
