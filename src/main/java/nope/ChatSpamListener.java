package nope;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/*
 * Checks players chat and listens for spam.
 */

public final class ChatSpamListener extends Check {
    public ChatSpamListener() {
        super(CheckType.SPAM);
    }

    /**
     * Chat events can arrive off the main server thread, so chat times live in a concurrent map.
     */
    private ConcurrentHashMap<Player, Long> lastChatTimes = new ConcurrentHashMap<Player, Long>();
    private HashMap<Player, Long> lastCommandTimes = new HashMap<Player, Long>();

    @Override
    public final void handle(final AsyncPlayerChatEvent e) {
        if (!CheckType.SPAM.isEnabled())
            return;

        final Player player = e.getPlayer();

        if (player.hasPermission(CheckType.SPAM.permission))
            return;

        // If 'lastChatTimes' doesn't have the player in it then it'll add them
        // and return, no point in continuing as they haven't spammed if they
        // haven't ever chatted...
        if (!(this.lastChatTimes.containsKey(player))) {
            // The first message only starts the timer and is never flagged.
            this.lastChatTimes.put(player, System.currentTimeMillis());
            return;
        }

        final long currentTime = System.currentTimeMillis();

        // A message counts as spam when it comes within the configured interval of the last
        // accepted message. Flagged messages do not refresh the stored time, so the window runs
        // from the last accepted one. With a 1000 ms interval and the last accepted at 5000, a
        // message at 5600 is flagged, while one at 6000 passes and resets the time.
        if ((this.lastChatTimes.get(player) + PluginHolder.getConfig().getLong(
                CheckType.SPAM.configPaths[0])) > currentTime) {
            CheckResult result = Check.runCheck(player, CheckType.SPAM);

            if (result.isCancelled())
                e.setCancelled(true);

            final CheckInfo info = new CheckInfo(CheckType.SPAM,
                    player.getName(), -1, null, 1.0f);

            // Both branches return, so a flagged command never updates its stored time.
            if (result.isNotify()) {
                ViolationTracker.sendAlert(info, true);

                return;
            }

            ViolationTracker.sendAlert(info, false);

            return;
        }

        // Not spamming, so remember the time of this message
        this.lastChatTimes.put(player, System.currentTimeMillis());
    }

    @Override
    public final void handle(final PlayerCommandPreprocessEvent e) {
        // If this check is disabled, then return
        if (!CheckType.SPAM.isEnabled())
            return;

        final Player player = e.getPlayer();

        // If the player has the permission node to bypass then return
        if (player.hasPermission(CheckType.SPAM.permission))
            return;

        // If 'lastCommandTimes' doesn't have the player in it then it'll add them
        // and return, no point in continuing as they haven't spammed if they
        // haven't ever ran a command...
        if (!(this.lastCommandTimes.containsKey(player))) {
            this.lastCommandTimes.put(player, System.currentTimeMillis());
            return;
        }

        final long currentTime = System.currentTimeMillis();

        // Commands use the second config path for their interval, and chat uses the first.
        if ((this.lastCommandTimes.get(player) + PluginHolder.getConfig().getLong(
                CheckType.SPAM.configPaths[1])) > currentTime) {
            CheckResult result = Check.runCheck(player, CheckType.SPAM);

            if (result.isCancelled())
                e.setCancelled(true);

            final CheckInfo info = new CheckInfo(CheckType.SPAM,
                    player.getName(), -1, null, 1.0f);

            if (result.isNotify()) {
                ViolationTracker.sendAlert(info, true);

                return;
            }

            ViolationTracker.sendAlert(info, false);

            return;
        }

        // Not spamming, so remember the time of this command
        this.lastCommandTimes.put(player, System.currentTimeMillis());
    }
}
