// Stand-in for the Bukkit server: holds the world, the players, the scheduler and the plug-in's
// commands and permission defaults. Each server version's CraftServer extends it.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public abstract class Server {
    private final World world;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    /** Plug-in command labels and aliases, each pointing at its command's name. */
    public final Map<String, String> commands = new HashMap<>();
    /** plugin.yml's permission defaults: true, false, op or not op. */
    public final Map<String, Object> permissionDefaults = new HashMap<>();
    public Consumer<String> out = System.out::println;
    private int lastEntityId;

    protected Server(World world) {
        this.world = world;
        Bukkit.setServer(this);
    }

    protected abstract Player newPlayer(String name, Location spawn);

    public List<World> getWorlds() { return List.of(world); }
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public Player getPlayer(String name) { return players.get(name); }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }

    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return players.size();
    }

    /** Prints one line of what players or the server see, colour codes removed. */
    public synchronized void print(String line) { out.accept(line.replaceAll("\u00a7.", "")); }

    public int nextEntityId() { return ++lastEntityId; }

    public Player join(String name) {
        Player player = newPlayer(name, new Location(world, 0.5, 64, 0.5));
        players.put(name, player);
        world.getEntities().add(player);
        return player;
    }

    public void quit(Player player) {
        players.remove(player.getName());
        world.getEntities().remove(player);
    }
}
