/*
 * Screens chat messages, commands and sign text for characters outside an allowed set and reports
 * offenders through the check framework. Each of the three event handlers does the same thing:
 * return if the check is disabled or the player has the bypass permission, scan the text, then let
 * runCheck decide whether to cancel the event. An alert is sent whenever text is flagged.
 */
package nope;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public final class AsciiChatListener extends Check {

	public AsciiChatListener() {
		super(CheckType.ASCII);

	}

	/**
	 * Returns true when the configured pattern still matches something after the whitelisted
	 * characters have been removed. The whitelist and pattern are read from config on every call.
	 */
	private static boolean hasDisallowedChars(final String text) {
		String check = text;

		final List<String> whitelist = PluginHolder.getPlugin().getConfig()
				.getStringList(CheckType.ASCII.configPaths[0]);

		// These letters are appended on every call, so they are stripped even when the configured
		// whitelist omits them; duplicates are harmless.
		whitelist.add("ı");
		whitelist.add("ğ");
		whitelist.add("ü");
		whitelist.add("ş");
		whitelist.add("ö");
		whitelist.add("ç");
		whitelist.add("Ğ");
		whitelist.add("Ü");
		whitelist.add("Ş");
		whitelist.add("Ö");
		whitelist.add("Ç");

		// Strip allowed characters before applying the configured pattern
		for (final String str : whitelist) {
			// Each entry is passed to replaceAll as a regular expression, so a whitelist entry
			// with regex metacharacters matches more than its literal text.
			check = check.replaceAll(str, "");
		}

		// For example, "Şeker" reaches this line as "eker", so Ş can never cause a match.
		final String asciiCheck = check.replaceAll(PluginHolder.getConfig().getString(CheckType.ASCII.configPaths[1]),
				"");

		// replaceAll hands back the same instance when nothing matched
		if (check != asciiCheck) {
			return true;
		}

		return false;
	}

	@Override
	public final void handle(final AsyncPlayerChatEvent e) {
		if (!CheckType.ASCII.isEnabled()) {
			return;
		}

		final Player player = e.getPlayer();

		if (player.hasPermission(CheckType.ASCII.permission)) {
			return;
		}

		final String message = e.getMessage();

		if (hasDisallowedChars(message)) {
			// runCheck decides whether the event is cancelled and whether staff are notified.
			final CheckResult result = runCheck(player,
					CheckType.ASCII);

			if (result.isCancelled()) {
				e.setCancelled(true);
			}

			final CheckInfo info = new CheckInfo(CheckType.ASCII,
					player.getName(), -1, null, 1.0F);

			// An alert is sent either way; only the notify flag passed along differs.
			if (result.isNotify()) {
				ViolationTracker.sendAlert(info, true);
			} else {
				ViolationTracker.sendAlert(info, false);
			}
		}
	}

	@Override
	public final void handle(
			final PlayerCommandPreprocessEvent e) {
		if (!CheckType.ASCII.isEnabled()) {
			return;
		}

		final Player player = e.getPlayer();

		if (player.hasPermission(CheckType.ASCII.permission)) {
			return;
		}

		final String message = e.getMessage();

		// The whole command line, including its leading slash, goes through the same scan.
		if (hasDisallowedChars(message)) {
			final CheckResult result = runCheck(player,
					CheckType.ASCII);

			if (result.isCancelled()) {
				e.setCancelled(true);
			}

			final CheckInfo info = new CheckInfo(CheckType.ASCII,
					player.getName(), -1, null, 1.0F);

			if (result.isNotify()) {
				ViolationTracker.sendAlert(info, true);
			} else {
				ViolationTracker.sendAlert(info, false);
			}
		}
	}

	@Override
	public final void handle(final SignChangeEvent e) {
		if (!CheckType.ASCII.isEnabled()) {
			return;
		}

		final Player player = e.getPlayer();

		if (player.hasPermission(CheckType.ASCII.permission)) {
			return;
		}

		String message = "";
		// Lines are joined without a separator, so a sign is scanned once and yields at most one
		// violation.
		for (final String str : e.getLines()) {
			message += str;
		}

		if (hasDisallowedChars(message)) {
			final CheckResult result = runCheck(player,
					CheckType.ASCII);

			if (result.isCancelled()) {
				e.setCancelled(true);
			}

			final CheckInfo info = new CheckInfo(CheckType.ASCII,
					player.getName(), -1, null, 1.0F);

			if (result.isNotify()) {
				ViolationTracker.sendAlert(info, true);
			} else {
				ViolationTracker.sendAlert(info, false);
			}
		}
	}

}
