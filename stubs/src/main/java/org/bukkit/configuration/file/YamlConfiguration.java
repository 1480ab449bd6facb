// Stand-in for Bukkit's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

public class YamlConfiguration extends FileConfiguration {
    /** The file's settings, or none when it can't be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Unreadable YAML throws here; Bukkit logs it and returns an empty config.
            config.load(file);
        } catch (IOException e) {
            // a missing file reads as empty, as on the real server
        }
        return config;
    }
}
