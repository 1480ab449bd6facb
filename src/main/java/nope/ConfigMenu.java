package nope;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ConfigMenu {
	public final void openMenu(Player bp) {
		Inventory inventory = Bukkit.createInventory(null, 36, "§6§lPAC Config");
		for (Check module : Checks.checks) {
			ItemStack item;
			if (module.setting.isEnabled()) {
				item = createItem(Material.EMERALD_BLOCK, "§a" + module.setting.name);
			} else {
				item = createItem(Material.REDSTONE_BLOCK, "§c" + module.setting.name);
			}
			inventory.addItem(item);
		}
		bp.openInventory(inventory);
	}

	public void openConfigMenu(Player player) {
		Inventory menu = Bukkit.createInventory(null, 36, "§6§lPAC Config");

		for (Check module : Checks.checks) {
			ItemStack item;
			if (module.setting.isEnabled()) {
				item = createItem(Material.EMERALD_BLOCK, "§a" + module.setting.name);
			} else {
				item = createItem(Material.REDSTONE_BLOCK, "§c" + module.setting.name);
			}
			menu.addItem(item);
		}

		player.openInventory(menu);
	}

	public static void handleClick(InventoryClickEvent e) {
		if (e.getClickedInventory() == null) return;
		if (e.getClickedInventory().getName() == null) return;
		if (e.getCurrentItem() == null) return;
		if (e.getCurrentItem().getType() == null) return;
		if (e.getCurrentItem().getType() == Material.AIR) return;
		if (e.getClickedInventory().getName().equalsIgnoreCase("§6§lPAC Config")) {
			e.setCancelled(true);
			ItemStack item = e.getCurrentItem();
			String itemName = item.getItemMeta().getDisplayName().replaceAll("§a", "").replaceAll("§c", "");

			boolean currentBoolean = false;
			for (Check module : Checks.checks) {
				if (module.setting.name.equalsIgnoreCase(itemName)) {
					currentBoolean = !module.setting.isEnabled();
					// Store the inverted state in the plugin config
					PluginHolder.getPlugin().getConfig().set(module.setting.path, !module.setting.isEnabled());
					PluginHolder.getPlugin().saveConfig();
				}
			}

			if (currentBoolean) {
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

	private static ItemStack createItem(Material mat, String name) {
		ItemStack item = new ItemStack(mat);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
}
