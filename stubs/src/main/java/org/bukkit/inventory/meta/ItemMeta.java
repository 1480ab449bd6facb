// Stand-in for Bukkit's ItemMeta.
package org.bukkit.inventory.meta;

/**
 * Holds only a display name.
 */
public class ItemMeta implements Cloneable {
    private String displayName;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        return copy;
    }
}
