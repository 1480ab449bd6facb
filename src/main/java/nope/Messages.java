package nope;

import org.bukkit.configuration.file.FileConfiguration;

public final class Messages {

	public static String TAG = Core.getConfig().getString("messages.tag");
	public static String NO_PERM = Core.getConfig().getString("messages.no-perm");
	public static String TAG_RAW = Core.getConfig().getString("messages.tag");
	public static String PREFIX = "§c§l" + Text.get("=.0") + "§f§l: ";
	
	public static void reload() {
		Core.getPlugin().reloadConfig();
		FileConfiguration config = Core.getConfig();
		TAG = config.getString("messages.tag").replaceAll("&", "§");
		NO_PERM = config.getString("messages.no-perm").replaceAll("&", "§");
		TAG_RAW = config.getString("messages.tag").replaceAll("&", "§");
	}
	
}
