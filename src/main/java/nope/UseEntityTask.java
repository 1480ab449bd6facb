/*
 * Checks one attack packet against DeferredPacketCheck's maps. Only attacks on the sender's own
 * bot count, and only once killaura.values.min-interval ms have passed since the last counted one.
 * Without a cooldown entry the hit goes to hitCounts, whose first hit schedules a reset. With a
 * cooldown entry, the cooldown and flag entries are dropped and visibleHitCounts starts with its
 * own reset. When a counter reaches killaura.values.max-hits, a high-chance alert is sent and
 * every map but lastAttackTimes is cleared for the player.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/***
 * Runs the kill aura checks for a single attack packet.
 */
final class UseEntityTask implements Runnable
{
	final UseEntityListener listener;
	private final PacketEvent event;

	UseEntityTask(final UseEntityListener listener, final PacketEvent event)
	{
		this.listener = listener;
		this.event = event;
	}

	@Override
	public final void run()
	{
		if (!CheckType.KILL_AURA.isEnabled())
			return;

		// Only ATTACK actions count; interact packets end here.
		if (event.getPacketType() != PacketType.Play.Client.USE_ENTITY ||
				!event.getPacket().getEntityUseActions().read(0).equals(EnumWrappers.EntityUseAction.ATTACK))
			return;

		Player player = event.getPlayer();
		// Ops are skipped as well as bypass holders.
		if (player.hasPermission(CheckType.KILL_AURA.permission) || player.isOp())
			return;

		// Integer field 0 is the target id; hits on anything but this player's bot are ignored.
		int entID = event.getPacket().getIntegers().read(0);
		if (!this.listener.check.bots.containsKey(player) ||
				this.listener.check.bots.get(player).getEntityId() != entID)
			return;

		if (!this.listener.check.lastAttackTimes.containsKey(player))
			this.listener.check.lastAttackTimes.put(player, System.currentTimeMillis());
		else
		{
			// With min-interval 100, hits at 0, 50 and 120 ms count at 0 and 120; the one at 50
			// leaves the stored time unchanged.
			long oldT = this.listener.check.lastAttackTimes.get(player);
			long newT = System.currentTimeMillis();

			// Attacks arriving within the configured interval are ignored
			if (oldT + PluginHolder.getConfig().getLong(CheckType.KILL_AURA.configPaths[0]) > newT)
				return;

			this.listener.check.lastAttackTimes.put(player, newT);
		}


		if (!this.listener.check.cooldowns.containsKey(player))
		{
			if (!this.listener.check.hitCounts.containsKey(player))
			{
				// A new window starts at 1, and the reset below runs st-check-time ticks later.
				this.listener.check.hitCounts.put(player, 1);

				// Hit counter is cleared after the configured delay
				Bukkit.getScheduler().runTaskLater(PluginHolder.getPlugin(), new Runnable()
				{
					@Override
					public final void run()
					{
						// The entry may already be gone after an alert.
						if (!listener.check.hitCounts.containsKey(player))
							return;
						if ((listener.check.hitCounts.get(player) > (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1) ||
								listener.check.hitCounts.get(player) <= (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1 - 2)) &&
								listener.check.hitCounts.get(player) <= (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1))
						{
							listener.check.hitCounts.get(player);
							PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]);
						}
						// Dropping the entry lets the next hit open a new window and schedule a
						// new reset.
						if (listener.check.hitCounts.containsKey(player))
							listener.check.hitCounts.remove(player);
					}
				}, PluginHolder.getConfig().getLong("killaura.values.st-check-time"));
			}
			else
			{
				this.listener.check.hitCounts.put(player, this.listener.check.hitCounts.get(player) + 1);

				// With max-hits 5, the fifth hit in a window gives 5 > 4 and alerts.
				if (this.listener.check.hitCounts.get(player) > (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1))
				{
					// Level 3 is high; the value reads, for example, Hit the invisible bot 5
					// times.
					CheckInfo violation = new CheckInfo(CheckType.KILL_AURA,
							player.getName(),
							3,
							CheckType.KILL_AURA.configPaths[2] +
									this.listener.check.hitCounts.get(player) + CheckType.KILL_AURA.configPaths[3],
							-1F);
					ViolationTracker.sendAlert(violation, true);

					if (this.listener.check.hitCounts.containsKey(player))
						this.listener.check.hitCounts.remove(player);
					// Without a bot entry, the player's next damage event spawns a fresh bot
					// through placeBot.
					if (this.listener.check.bots.containsKey(player))
						this.listener.check.bots.remove(player);
					if (this.listener.check.cooldowns.containsKey(player))
						this.listener.check.cooldowns.remove(player);
					if (this.listener.check.flagCounts.containsKey(player))
						this.listener.check.flagCounts.remove(player);
					if (this.listener.check.visibleHitCounts.containsKey(player))
						this.listener.check.visibleHitCounts.remove(player);
				}
			}
		}

		if (this.listener.check.cooldowns.containsKey(player))
		{
			this.listener.check.cooldowns.remove(player);
			this.listener.check.flagCounts.remove(player);

			if (!this.listener.check.visibleHitCounts.containsKey(player))
			{
				// Starts at 1, but the step below adds 1 at once, so the first visible hit counts
				// as 2.
				this.listener.check.visibleHitCounts.put(player, 1);

				// Visible hit counter is cleared after the configured delay
				Bukkit.getScheduler().runTaskLater(PluginHolder.getPlugin(), new Runnable()
				{
					@Override
					public final void run()
					{
						// The reset runs visible-check-time ticks after the first visible hit; the
						// entry may already be gone after an alert.
						if (!listener.check.visibleHitCounts.containsKey(player))
							return;
						if ((listener.check.visibleHitCounts.get(player) > (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1) ||
								listener.check.visibleHitCounts.get(player) <= (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1 - 2)) &&
								listener.check.visibleHitCounts.get(player) <= (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1))
						{
							listener.check.visibleHitCounts.get(player);
							PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]);
						}
						if (listener.check.visibleHitCounts.containsKey(player))
							listener.check.visibleHitCounts.remove(player);
					}
				}, PluginHolder.getConfig().getLong("killaura.values.visible-check-time"));
			}
		}

		// Runs on either path while the entry exists, so a hit counted in hitCounts also raises
		// this counter.
		if (this.listener.check.visibleHitCounts.containsKey(player))
		{
			this.listener.check.visibleHitCounts.put(player, this.listener.check.visibleHitCounts.get(player) + 1);

			// Same threshold as hitCounts: alerts once the count reaches max-hits.
			if (this.listener.check.visibleHitCounts.get(player) > (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1))
			{
				CheckInfo violation = new CheckInfo(CheckType.KILL_AURA,
						player.getName(),
						3,
						CheckType.KILL_AURA.configPaths[2] +
								this.listener.check.visibleHitCounts.get(player) + CheckType.KILL_AURA.configPaths[3],
						-1F);
				ViolationTracker.sendAlert(violation, true);

				if (this.listener.check.hitCounts.containsKey(player))
					this.listener.check.hitCounts.remove(player);
				if (this.listener.check.bots.containsKey(player))
					this.listener.check.bots.remove(player);
				if (this.listener.check.cooldowns.containsKey(player))
					this.listener.check.cooldowns.remove(player);
				if (this.listener.check.flagCounts.containsKey(player))
					this.listener.check.flagCounts.remove(player);
				if (this.listener.check.visibleHitCounts.containsKey(player))
					this.listener.check.visibleHitCounts.remove(player);
			}
		}
	}
}
