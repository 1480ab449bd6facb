/*
 * Holds chat text read from the plugin config, with ampersand color codes converted to
 * section-sign codes; fields load on class initialization and reload() rereads the config to
 * refresh them.
 */
package nope;

import org.bukkit.configuration.file.FileConfiguration;

public final class Messages {

	public static String TAG = PluginHolder.getConfig().getString("messages.tag").replaceAll("&", "§");
	public static String NO_PERM = PluginHolder.getConfig().getString("messages.no-perm").replaceAll("&", "§");
	public static String TAG_RAW = PluginHolder.getConfig().getString("messages.tag").replaceAll("&", "§");
	/**
	 * Built once from Lang at initialization; reload() does not update it.
	 */
	public static String PREFIX = "§c§l" + Lang.get("name") + "§f§l: ";
	
	public static void reload() {
		// Reloading first ensures the reads below see the file's current contents.
		PluginHolder.getPlugin().reloadConfig();
		FileConfiguration config = PluginHolder.getConfig();
		TAG = config.getString("messages.tag").replaceAll("&", "§");
		NO_PERM = config.getString("messages.no-perm").replaceAll("&", "§");
		TAG_RAW = config.getString("messages.tag").replaceAll("&", "§");
	}
	
}
