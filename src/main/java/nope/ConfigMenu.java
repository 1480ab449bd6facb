/*
 * Builds a 36-slot menu with one block per check, emerald if its setting is enabled and redstone
 * if disabled, and flips a check's setting when its block is clicked. Both open methods build the
 * same menu. handleClick finds the menu by its title, matches the clicked item's uncolored name
 * against each check's setting name, writes and saves the inverted value in the plugin config,
 * then recolors the block.
 */
package nope;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ConfigMenu {
	public final void openMenu(Player player) {
		// handleClick recognizes the menu only by this exact title, ignoring case.
		Inventory inventory = Bukkit.createInventory(null, 36, "§6§lPAC Config");
		for (Check check : Checks.checks) {
			ItemStack item;
			if (check.setting.isEnabled()) {
				item = createItem(Material.EMERALD_BLOCK, "§a" + check.setting.name);
			} else {
				item = createItem(Material.REDSTONE_BLOCK, "§c" + check.setting.name);
			}
			inventory.addItem(item);
		}
		player.openInventory(inventory);
	}

	public void openConfigMenu(Player player) {
		Inventory menu = Bukkit.createInventory(null, 36, "§6§lPAC Config");

		for (Check check : Checks.checks) {
			ItemStack item;
			if (check.setting.isEnabled()) {
				item = createItem(Material.EMERALD_BLOCK, "§a" + check.setting.name);
			} else {
				item = createItem(Material.REDSTONE_BLOCK, "§c" + check.setting.name);
			}
			menu.addItem(item);
		}

		player.openInventory(menu);
	}

	public static void handleClick(InventoryClickEvent e) {
		// Clicks outside any inventory or on an empty slot stop at these guards.
		if (e.getClickedInventory() == null) return;
		if (e.getClickedInventory().getName() == null) return;
		if (e.getCurrentItem() == null) return;
		if (e.getCurrentItem().getType() == null) return;
		if (e.getCurrentItem().getType() == Material.AIR) return;
		if (e.getClickedInventory().getName().equalsIgnoreCase("§6§lPAC Config")) {
			// Cancelling keeps the player from moving the block out of the menu.
			e.setCancelled(true);
			ItemStack item = e.getCurrentItem();
			String itemName = item.getItemMeta().getDisplayName().replaceAll("§a", "").replaceAll("§c", "");

			// Stays false when no setting name matches, so an unmatched item is redrawn as
			// redstone.
			boolean enabled = false;
			// The loop does not break, so every check with a matching name is toggled, and the
			// last match decides the color.
			for (Check check : Checks.checks) {
				if (check.setting.name.equalsIgnoreCase(itemName)) {
					enabled = !check.setting.isEnabled();
					// Store the inverted state in the plugin config
					PluginHolder.getPlugin().getConfig().set(check.setting.path, !check.setting.isEnabled());
					PluginHolder.getPlugin().saveConfig();
				}
			}

			if (enabled) {
				item.setType(Material.EMERALD_BLOCK);
				ItemMeta meta = item.getItemMeta();
				String oldName = meta.getDisplayName().replaceAll("§a", "").replaceAll("§c", "");
				meta.setDisplayName("§a" + oldName);
				item.setItemMeta(meta);
			} else {
				item.setType(Material.REDSTONE_BLOCK);
				ItemMeta meta = item.getItemMeta();
				String oldName = meta.getDisplayName().replaceAll("§a", "").replaceAll("§c", "");
				meta.setDisplayName("§c" + oldName);
				item.setItemMeta(meta);
			}
			e.setCurrentItem(item);
		}
	}

	/**
	 * Sets the given display name on a single item of the given material.
	 */
	private static ItemStack createItem(Material mat, String name) {
		ItemStack item = new ItemStack(mat);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
}
