package nope;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the running plugin, its config and its name.
 */
public final class PluginHolder {
    public static String Name;

    static JavaPlugin plugin;

    public static JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * Works only after onEnable has set plugin.
     */
    public static FileConfiguration getConfig() {
        return plugin.getConfig();
    }
}
