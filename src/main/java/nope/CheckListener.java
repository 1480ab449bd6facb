/*
 * Receives Bukkit events and passes each one to every Check in Checks.checks through handle, in
 * list order, giving all checks the same event object, so any change one check makes to it is
 * visible to the checks after it. A joining player is first registered with ViolationTracker as
 * new PlayerData, and only then do the checks see the join. Clicks inside the inventory titled
 * with the config GUI's name also toggle a check's setting, save the plugin config and recolour
 * the clicked item before the click is forwarded like any other event.
 */
package nope;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CheckListener
implements Listener
{
    @EventHandler
    private static void onPlayerMove(PlayerMoveEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    /**
     * HIGHEST priority runs this after lower-priority handlers, so checks see the login result
     * other listeners have already set; Bukkit fires this event off the main server thread.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private static void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onPlayerJoin(PlayerJoinEvent e) {
        // Registering before the loop means the tracker already holds this player's data when the
        // checks receive the join.
        ViolationTracker.add(new PlayerData(e.getPlayer()));
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onPlayerQuit(PlayerQuitEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onInventoryClick(InventoryClickEvent e) {
        // Clicking an item in the config GUI toggles the matching check and recolours the item
        if (e.getClickedInventory() != null && e.getClickedInventory().getName() != null && e.getCurrentItem() != null && e.getCurrentItem().getType() != null && e.getCurrentItem().getType() != Material.AIR && e.getClickedInventory().getName().equalsIgnoreCase("\u00a76\u00a7lPAC Config")) {
            // Cancelling keeps the clicked item from being moved, so the GUI acts as a panel of
            // buttons.
            e.setCancelled(true);
            ItemStack item = e.getCurrentItem();
            // Removing the green and red colour codes leaves the bare name to compare with each
            // setting name, for example a green-coded "Fly" becomes "Fly".
            String itemName = item.getItemMeta().getDisplayName().replaceAll("\u00a7a", "").replaceAll("\u00a7c", "");
            // If no setting name matches, this stays false and the item is shown as disabled.
            boolean enabled = false;
            for (Check check : Checks.checks) {
                // The loop does not stop at the first match, so every check whose setting name
                // matches is toggled, and enabled holds the state from the last one.
                if (!check.setting.name.equalsIgnoreCase(itemName)) continue;
                // isEnabled is read on both lines before the config is written, so enabled and the
                // stored value are both the negation of the current state.
                enabled = !check.setting.isEnabled();
                PluginHolder.getPlugin().getConfig().set(check.setting.path, !check.setting.isEnabled());
                // The config is written to disk on every toggle, not only at shutdown.
                PluginHolder.getPlugin().saveConfig();
            }
            // Enabled checks get an emerald block with a green name; disabled ones get a redstone
            // block with a red name.
            if (enabled) {
                item.setType(Material.EMERALD_BLOCK);
                ItemMeta meta = item.getItemMeta();
                String name = meta.getDisplayName();
                // Stripping the old colour first stops the codes from piling up across repeated
                // clicks.
                name = name.replaceAll("\u00a7a", "").replaceAll("\u00a7c", "");
                meta.setDisplayName("\u00a7a" + name);
                item.setItemMeta(meta);
            } else {
                item.setType(Material.REDSTONE_BLOCK);
                ItemMeta meta = item.getItemMeta();
                String name = meta.getDisplayName();
                name = name.replaceAll("\u00a7a", "").replaceAll("\u00a7c", "");
                meta.setDisplayName("\u00a7c" + name);
                item.setItemMeta(meta);
            }
            // Writing the changed item back puts the new look into the clicked slot.
            e.setCurrentItem(item);
        }
        // Every click is forwarded, including config GUI clicks that were already handled and
        // cancelled above.
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onPlayerTeleport(PlayerTeleportEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onSignChange(SignChangeEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onPlayerKick(PlayerKickEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onPlayerDeath(PlayerDeathEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onPlayerVelocity(PlayerVelocityEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    /**
     * Bukkit usually fires this chat event off the main server thread, so each check's handle runs
     * on that thread too.
     */
    @EventHandler
    private static void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onEntityRegainHealth(EntityRegainHealthEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onBlockPlace(BlockPlaceEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onPlayerInteract(PlayerInteractEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onEntityShootBow(EntityShootBowEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onFoodLevelChange(FoodLevelChangeEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }

    @EventHandler
    private static void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
        for (Check check : Checks.checks) {
            check.handle(e);
        }
    }
}
