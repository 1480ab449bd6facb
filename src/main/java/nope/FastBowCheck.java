package nope;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * The Class FastBowCheck.
 */
public final class FastBowCheck extends Check {
	
	public FastBowCheck(){
		super(CheckType.FAST_BOW);
	}
	
	/** The last shot time of each player. */
	private HashMap<Player, Long> shotTimes = new HashMap<Player, Long>();

	/** Forgets the shot time of a player who leaves. */
	@Override
	public final void handle(PlayerQuitEvent e) {
		// Keys are Player objects, so removing them on quit stops the map from keeping departed
		// players.
		shotTimes.remove(e.getPlayer());
	}

	
	/**
	 * @Override Distrusts a player if s/he shoots a bow in a smaller time than
	 * it takes to fully charge the bow before a proper time has passed (based on
	 * configuration).
	 * 
	 * @param e
	 *            instance of EntityShootBowEvent passed from listener
	 */
	@Override
	public final void  handle(EntityShootBowEvent e) {
		if (!CheckType.FAST_BOW.isEnabled()) {
			return;
		}
		
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		Player player = (Player) e.getEntity();

		// Ignore players with allowed permission
		if (player.hasPermission(CheckType.FAST_BOW.permission)
				|| player.isOp()) {
			return;
		}

		// Variables
		long oldTime;
		long newTime;

		// If player has no key-value pair, register and return.
		if (!shotTimes.containsKey(player)) {
			// A player's first recorded shot only stores its time and is never flagged.
			shotTimes.put(player, System.currentTimeMillis());
			return;
		}

		// Set old and new time
		oldTime = shotTimes.get(player); 
		// The stored time is replaced even when this shot is flagged or cancelled, so the next
		// shot is measured from this one.
		newTime = System.currentTimeMillis(); // New shot time in milliseconds

		// Register new shot time in HashMap
		shotTimes.put(player, System.currentTimeMillis());

		// Calculate if shot time should be greater than the adjusted max-shot-time.
		// If not, then distrust the player.
		if ((oldTime + (long) (e.getForce() * PluginHolder.getConfig().getLong(CheckType.FAST_BOW.configPaths[0]))) 
				> newTime) {

			// Reached when the gap since the previous shot is under force times the configured
			// value; e.g. force 0.5 with 1000 gives 500 ms, so a shot 400 ms later is flagged.
			CheckResult result = runCheck(player, CheckType.FAST_BOW);
			CheckInfo info = new CheckInfo(CheckType.FAST_BOW, player.getName(), -1,
					CheckType.FAST_BOW.configPaths[3], 1.0F);
			if (result.isNotify()) {
				ViolationTracker.sendAlert(info, true);
			} else {
				ViolationTracker.sendAlert(info, false);
			}
			if (result.isCancelled()) {
				e.setCancelled(true);
			}
		}
	}
}
