// Stand-in for the Bukkit API (no registry serves it): the static entry to the one running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    public static void setServer(Server s) { server = s; }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    /**
     * Only online names resolve here, else null; Bukkit always returns an OfflinePlayer.
     */
    public static OfflinePlayer getOfflinePlayer(String name) { return server.getPlayer(name); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
    /**
     * The owner is ignored here, unlike Bukkit.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(size, title); }
}
