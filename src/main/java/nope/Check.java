/*
 * Base of every check. A subclass passes its CheckType to the constructor and overrides register()
 * when it needs listeners beyond events. It overrides only the handle overloads for the events it
 * uses, since the rest do nothing. runCheck turns the cancel and notify keys of a type's config
 * section into a CheckResult.
 */
package nope;

import org.bukkit.entity.Player;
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

/**
 * A check: CheckListener hands it every event, and it handles those it needs.
 */
public abstract class Check {
    /**
     * Type whose config section and bypass permission the check uses.
     */
    public final CheckType setting;

    public Check(CheckType setting) {
        this.setting = setting;
    }

    /** Starts what the check needs besides events, such as packet listeners. */
    public void register() {
    }

    /** What the config of the type says to do when it fires. */
    public static CheckResult runCheck(Player player, CheckType type) {
        // Drops the last path segment: for the path speed.enabled the section is speed, so
        // speed.cancel and speed.notify are read; a missing key reads as false.
        String section = type.path.substring(0, type.path.lastIndexOf('.'));
        return new CheckResult(PluginHolder.getConfig().getBoolean(section + ".cancel"), PluginHolder.getConfig().getBoolean(section + ".notify"));
    }

    /**
     * Which overload runs is chosen at compile time by the declared type of the event the caller
     * passes, so an override must match that type exactly.
     */
    public void handle(PlayerMoveEvent e) {
    }

    public void handle(AsyncPlayerPreLoginEvent e) {
    }

    public void handle(PlayerJoinEvent e) {
    }

    public void handle(PlayerQuitEvent e) {
    }

    public void handle(InventoryClickEvent e) {
    }

    public void handle(PlayerTeleportEvent e) {
    }

    public void handle(SignChangeEvent e) {
    }

    public void handle(PlayerKickEvent e) {
    }

    public void handle(PlayerCommandPreprocessEvent e) {
    }

    public void handle(PlayerDeathEvent e) {
    }

    public void handle(PlayerVelocityEvent e) {
    }

    public void handle(AsyncPlayerChatEvent e) {
    }

    public void handle(EntityRegainHealthEvent e) {
    }

    public void handle(BlockPlaceEvent e) {
    }

    public void handle(PlayerInteractEvent e) {
    }

    public void handle(EntityShootBowEvent e) {
    }

    public void handle(FoodLevelChangeEvent e) {
    }

    public void handle(EntityDamageByEntityEvent e) {
    }
}
