// Stand-in for Bukkit's Player: the state the console sets, and what the player sees printed as "[NAME] ...".
// Each server version's CraftPlayer extends it.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
    public boolean op, onGround = true, flying, sprinting, sneaking, dead;
    public GameMode gameMode = GameMode.SURVIVAL;
    public Vector velocity = new Vector(0, 0, 0);
    public float fallDistance;
    public int fireTicks, ping;
    public ItemStack itemInHand = new ItemStack(Material.AIR);
    public final List<PotionEffect> effects = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    public Inventory openInventory;

    public Player(String name, Location location) { super(name, location); }

    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8)); }
    public boolean isOnline() { return Bukkit.getServer().getPlayer(getName()) == this; }
    public Player getPlayer() { return this; }
    public boolean isOp() { return op; }
    public boolean isOnGround() { return onGround; }
    public boolean isFlying() { return flying; }
    public boolean isSprinting() { return sprinting; }
    public boolean isSneaking() { return sneaking; }
    public boolean isDead() { return dead; }
    public GameMode getGameMode() { return gameMode; }
    public Vector getVelocity() { return velocity; }
    public float getFallDistance() { return fallDistance; }
    public int getFireTicks() { return fireTicks; }
    public ItemStack getItemInHand() { return itemInHand; }
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects); }
    /**
     * A fixed loopback address and port, unlike Bukkit, which gives the client's own address.
     */
    public InetSocketAddress getAddress() { return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565); }

    /** A permission given to the player, else plugin.yml's default for it (op when it has none). */
    public boolean hasPermission(String node) {
        String byDefault = String.valueOf(Bukkit.getServer().permissionDefaults.getOrDefault(node, "op"));
        return permissions.contains(node) || byDefault.equals("true") || byDefault.equals(op ? "op" : "not op");
    }

    public void sendMessage(String message) { Bukkit.getServer().print("[" + getName() + "] " + message); }

    /**
     * Always succeeds and fires no event, whereas Bukkit fires PlayerTeleportEvent and returns
     * false when the player is dead or riding.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        Bukkit.getServer().print("[teleport " + getName() + "] " + to);
        return true;
    }

    /**
     * With nothing open, a new crafting inventory comes each call, so changes to it are not kept,
     * unlike the player's own crafting view in Bukkit.
     */
    public InventoryView getOpenInventory() { return new InventoryView(openInventory != null ? openInventory : new Inventory(5, "Crafting")); }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = inventory;
        Bukkit.getServer().print("[inventory " + getName() + "] " + inventory);
        return getOpenInventory();
    }

    public void closeInventory() {
        openInventory = null;
        Bukkit.getServer().print("[inventory " + getName() + "] closed");
    }
}
