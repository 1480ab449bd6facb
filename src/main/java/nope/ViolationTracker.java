/*
 * Keeps a static list of per-player violation data, turns check results into colored alert text,
 * and sends that text to staff. sendAlert calls buildMessage. For actions 3 to 5, buildMessage
 * looks up the player's entry through getEntry, adds the violation amount, and reads back the VL.
 * Lookups prune entries of players who have gone offline. Recipients are operators or holders of
 * the notification permission, and only while notifications are enabled in config. Alerts are
 * further limited by a shared timestamp.
 */
package nope;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ViolationTracker
{
	private static ArrayList<PlayerData> entries = new ArrayList<>();

	public static void add(PlayerData entry)
	{
		entries.add(entry);
	}

	private static boolean hasEntry(Player player)
	{
		// Entries are matched by reference. Offline entries are removed only up to the first
		// match, because the scan stops there.
		Iterator<PlayerData> iterator = entries.iterator();
		while (iterator.hasNext())
		{
			final PlayerData entry = iterator.next();
			if (!entry.player.isOnline())
			{
				iterator.remove();
			}
			if (entry.player == player)
			{
				return true;
			}
		}
		return false;
	}

	public static PlayerData getEntry(Player player)
	{
		// Returns null when no entry is found, so callers that dereference the result must already
		// have registered the player through add.
		Iterator<PlayerData> iterator = entries.iterator();
		while (iterator.hasNext())
		{
			final PlayerData entry = iterator.next();
			if (!entry.player.isOnline())
			{
				iterator.remove();
			}
			if (entry.player == player)
			{
				return entry;
			}
		}
		return null;
	}

	private static String buildMessage(CheckInfo info)
	{
		try
		{
			String infomsg = null;
			String chance = "";

			// Chance levels 1, 2 and 3 map to labels, and any other value leaves the label empty.
			// A level of -1 suppresses the chance text entirely.
			if (info.chanceLevel == 1)
			{
				chance = "Low";
			}
			else if (info.chanceLevel == 2)
			{
				chance = "Medium";
			}
			else if (info.chanceLevel == 3)
			{
				chance = "High";
			}
			// Unmatched action codes leave infomsg null. The contains call then throws, and the
			// catch returns an empty string.
			if (info.action == 0)
			{
				// The & codes are converted to § color codes. This happens before the literal "
				// §7hack" suffix is appended.
				infomsg = (Messages.PREFIX + "&a" + info.playerName + " &7is &bkicked &7for using &4" + info.checkName).replaceAll("&", "§") + " §7hack";
			}
			else if (info.action == 1)
			{
				infomsg = (Messages.PREFIX + "&a" + info.playerName + " &7is &bbanned &7for using &4" + info.checkName).replaceAll("&", "§") + " §7hack";
			}
			else if (info.action == 2)
			{
				infomsg = (Messages.PREFIX + "&a" + info.playerName + " &7is &bip-banned &7for using &4" + info.checkName).replaceAll("&", "§") + " §7hack";
			}
			else if (info.action == 3)
			{
				infomsg = (Messages.PREFIX + "&a" + info.playerName + " &btried &7to use &4" + info.checkName).replaceAll("&", "§") + " §7hack";
				Player player = (Player)Bukkit.getOfflinePlayer(info.playerName);
				PlayerData entry = getEntry(player);
				entry.addValue(info.checkName, info.amount);
				// The VL shown is read after addValue, so it already includes this violation's
				// amount.
				infomsg = infomsg + " §7[VL: " + entry.getValue(info.checkId) + "] [Ping: " + SpeedCheck.MoveData.getPing(player) + "]";
				if (info.chanceLevel != -1)
				{
					infomsg += ", Chance: " + chance;
				}
				if (info.value != null)
				{
					infomsg = infomsg + ", Info:" + "\" " + info.value + " " + "\"";
				}
				infomsg += "]";
			}
			else if (info.action == 4)
			{
				infomsg = (Messages.PREFIX + "&a" + info.playerName + " &7is &bsuspected &ffor using &4" + info.checkName).replaceAll("&", "§") + " §7hack";
				Player player = (Player)Bukkit.getOfflinePlayer(info.playerName);
				PlayerData entry = getEntry(player);
				entry.addValue(info.checkName, info.amount);
				infomsg = infomsg + " §7[VL: " + entry.getValue(info.checkId) + "] [Ping: " + SpeedCheck.MoveData.getPing(player) + "]";
				if (info.chanceLevel != -1)
				{
					infomsg += ", Chance: " + chance;
				}
				if (info.value != null)
				{
					infomsg = infomsg + ", Info:" + "\" " + info.value + " " + "\"";
				}
				infomsg += "]";
			}
			else if (info.action == 5)
			{
				infomsg = (Messages.PREFIX + "&a" + info.playerName + " &7failed &4" + info.checkName).replaceAll("&", "§") + " §7check";
				Player player = (Player)Bukkit.getOfflinePlayer(info.playerName);
				PlayerData entry = getEntry(player);
				entry.addValue(info.checkName, info.amount);
				infomsg = infomsg + " §7[VL: " + entry.getValue(info.checkId) + "] [Ping: " + SpeedCheck.MoveData.getPing(player) + "]";
				if (info.chanceLevel != -1)
				{
					infomsg = infomsg + " [Chance: " + chance + "]";
				}
				if (info.value != null)
				{
					infomsg = infomsg + " [Info: " + info.value;
					infomsg += "]";
				}

			}
			// Only actions 0 to 2 reach here without a Ping section. They get ping, chance and
			// info appended in one bracket that is closed after them.
			if (!infomsg.contains("Ping"))
			{
				Player player = (Player)Bukkit.getOfflinePlayer(info.playerName);
				infomsg = infomsg + " §7[Ping: " + SpeedCheck.MoveData.getPing(player);
				if (info.chanceLevel != -1)
				{
					infomsg += ", Chance: " + chance;
				}
				if (info.value != null)
				{
					infomsg = infomsg + ", Info:" + "\" " + info.value + " " + "\"";
				}
				infomsg += "]";

			}
			return infomsg;
		}
		catch (Exception e)
		{
			// Any exception, such as a missing entry, yields an empty string, which sendAlert
			// treats as nothing to send.
			e.printStackTrace();
		}
		return "";
	}

	public static void notifyStaff(String message)
	{
		for (final Player player : Bukkit.getOnlinePlayers())
		{
			if (!player.isOp() && !player.hasPermission("phoenix.notification"))
			{
				continue;
			}
			if (PluginHolder.getConfig().getBoolean("notification.enabled"))
			{
				player.sendMessage(Messages.PREFIX + "§f" + message);
			}
		}
	}

	/**
	 * Initialized at class load, so no alert can go out until one delay has passed after loading.
	 */
	private static long lastAlert = System.currentTimeMillis();

	public static void sendAlert(CheckInfo info, boolean send)
	{

		// The message is built before the send check, so VL counters increase even when send is
		// false.
		String infomsg = buildMessage(info);

		if (send == false)
		{
			return;
		}
		long delay = PluginHolder.getConfig().getLong("notification.delay");

		// Alerts are throttled to at most one per configured delay
		if (lastAlert + delay < System.currentTimeMillis())
		{
			// The timestamp is updated before the empty check, so an empty message still uses up
			// the window. Alerts arriving inside the window are dropped, not queued.
			lastAlert = System.currentTimeMillis();
			if (infomsg.equalsIgnoreCase(""))
			{
				return;
			}
			for (final Player player : Bukkit.getOnlinePlayers())
			{
				if (!player.isOp() && !player.hasPermission("phoenix.notification"))
				{
					continue;
				}
				if (PluginHolder.getConfig().getBoolean("notification.enabled"))
				{
					player.sendMessage(infomsg);
				}
			}

		}
	}
}
