/*
 * Flags left or right clicks on water or lava blocks. Ops, permission holders and players holding
 * any of six exempt item ids are ignored. Otherwise runCheck decides whether to cancel the
 * interaction, and every flagged click sends an alert carrying the result's notify flag.
 */
package nope;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/*
 * Checks for a logical impossible interaction
 */
public final class ImpossibleInteractCheck extends Check {

    public ImpossibleInteractCheck() {
        super(CheckType.IMPOSSIBLE_INTERACT);
    }

    @Override
    public final void handle(PlayerInteractEvent e) {
        if (!CheckType.IMPOSSIBLE_INTERACT.isEnabled())
            return;

        Player player = e.getPlayer();

        if (player.hasPermission(CheckType.IMPOSSIBLE_INTERACT.permission) || player.isOp())
            return;

        Material mat = player.getItemInHand().getType();

        int id = mat.getId();

        // Held items with these six numeric ids skip the check entirely, before the action is even
        // examined.
        if (id == 333 || id == 444 || id == 445 || id == 446 || id == 447 || id == 448)
            return;

        // Only block clicks carry a clicked block, so clicks in the air are skipped before
        // getClickedBlock is read.
        if (e.getAction() == Action.LEFT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_BLOCK) {

            // Test if it is a liquid
            Block block = e.getClickedBlock();

            // Both the flowing and the stationary forms of each liquid count.
            if (block.getType() == Material.WATER || block.getType() == Material.STATIONARY_WATER || block.getType() == Material.LAVA || block.getType() == Material.STATIONARY_LAVA) {
                CheckResult result = runCheck(player, CheckType.IMPOSSIBLE_INTERACT);

                CheckInfo info = new CheckInfo(CheckType.IMPOSSIBLE_INTERACT, player.getName(), -1, CheckType.IMPOSSIBLE_INTERACT.configPaths[0], 1F);
                if (result.isNotify()) {
                    ViolationTracker.sendAlert(info, true);
                } else {
                    ViolationTracker.sendAlert(info, false);
                }

                // Cancelling happens after the alert, so the alert is sent whatever the result
                // decides.
                if (result.isCancelled()) {
                    e.setCancelled(true);
                }
            }
        }
    }
}
