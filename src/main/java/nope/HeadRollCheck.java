/*
 * Flags player moves whose pitch leaves the range -90 to 90 degrees. Ops and holders of the
 * check's permission are skipped. For anyone else, runCheck decides whether to snap the view back
 * by teleport, and an alert is sent either way.
 */
package nope;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

/*
 * Checks for head rolls, which let a player look past 90 degrees
 */
public final class HeadRollCheck extends Check {

    public HeadRollCheck() {
        super(CheckType.HEAD_ROLL);
    }

    @Override
    public final void handle(PlayerMoveEvent e) {
        if (!CheckType.HEAD_ROLL.isEnabled())
            return;

        // Get this players pitch
        float pitch = e.getPlayer().getLocation().getPitch();

        // Exactly 90 or -90 passes; a pitch of 91.5 triggers the check.
        if (pitch > 90 || pitch < -90) {
            Player player = e.getPlayer();

            if (player.hasPermission(CheckType.HEAD_ROLL.permission) || player.isOp())
                return;

            Location loc = player.getLocation();

            CheckResult result = runCheck(player, CheckType.HEAD_ROLL);

            // Handle cancelling the event
            if (result.isCancelled()) {
                // Clamps to just inside the limit, so 95 becomes 89 and -120 becomes -89, and the
                // teleport applies that pitch at the same position.
                if (pitch > 90)
                    loc.setPitch(89);
                else if (pitch < -90)
                    loc.setPitch(-89);

                player.teleport(loc);
            }

            // Passes -1 and a null config path, unlike the interact check, which passes its first
            // config path. The alert goes out whether or not the move was cancelled; only the
            // notify flag differs.
            CheckInfo info = new CheckInfo(CheckType.HEAD_ROLL, player.getName(), -1, null, 1F);
            if (result.isNotify()) {
                ViolationTracker.sendAlert(info, true);
            } else {
                ViolationTracker.sendAlert(info, false);
            }
        }
    }
}
