package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/***
 * Runs the kill aura checks for a single attack packet.
 */
final class NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1 implements Runnable
{
	final AttackListener listener;
	private final PacketEvent event;

	NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1(final AttackListener listener, final PacketEvent event)
	{
		this.listener = listener;
		this.event = event;
	}

	@Override
	public final void run()
	{
		if (!Check.KILL_AURA.isEnabled())
			return;

		EnumWrappers.EntityUseAction action;

		PacketContainer packet;
		if (event.getPacketType() != PacketType.Play.Client.USE_ENTITY ||
				!(action = (packet = event.getPacket())
						.getEntityUseActions().read(0)).equals(EnumWrappers.EntityUseAction.ATTACK))
			return;

		Player player;
		if ((player = event.getPlayer()).hasPermission(Check.KILL_AURA.permission) || player.isOp())
			return;

		int entID = event.getPacket().getIntegers().read(0);
		if (!this.listener.tracker.lastTargets.containsKey(player) ||
				this.listener.tracker.lastTargets.get(player).getEntityId() != entID)
			return;

		if (!this.listener.tracker.lastAttackTimes.containsKey(player))
			this.listener.tracker.lastAttackTimes.put(player, System.currentTimeMillis());
		else
		{
			long oldT = this.listener.tracker.lastAttackTimes.get(player);
			long newT = System.currentTimeMillis();

			// Attacks arriving within the configured interval are ignored
			if (oldT + AntiCheat.getConfig().getLong(Check.KILL_AURA.configKeys[0]) > newT)
				return;

			this.listener.tracker.lastAttackTimes.put(player, newT);
		}


		if (!this.listener.tracker.cooldowns.containsKey(player))
		{
			if (!this.listener.tracker.hitCounts.containsKey(player))
			{
				this.listener.tracker.hitCounts.put(player, 1);

				// Hit counter is cleared after the configured delay
				Bukkit.getScheduler().runTaskLater(AntiCheat.getPlugin(), new Runnable()
				{
					private NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1 task = NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1.this;

					@Override
					public final void run()
					{
						if (!this.task.listener.tracker.hitCounts.containsKey(player))
							return;
						if ((this.task.listener.tracker.hitCounts.get(player) > (AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]) - 1) ||
								this.task.listener.tracker.hitCounts.get(player) <= (AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]) - 1 - 2)) &&
								this.task.listener.tracker.hitCounts.get(player) <= (AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]) - 1))
						{
							this.task.listener.tracker.hitCounts.get(player);
							AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]);
						}
						if (this.task.listener.tracker.hitCounts.containsKey(player))
							this.task.listener.tracker.hitCounts.remove(player);
					}
				}, AntiCheat.getConfig().getLong("killaura.values.st-check-time"));
			}
			else
			{
				this.listener.tracker.hitCounts.put(player, this.listener.tracker.hitCounts.get(player) + 1);

				if (this.listener.tracker.hitCounts.get(player) > (AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]) - 1))
				{
					Violation violation = new Violation(Check.KILL_AURA,
							player.getName(),
							3,
							Check.KILL_AURA.configKeys[2] +
									this.listener.tracker.hitCounts.get(player) + Check.KILL_AURA.configKeys[3],
							-1F);
					Alerts.send(violation);

					if (this.listener.tracker.hitCounts.containsKey(player))
						this.listener.tracker.hitCounts.remove(player);
					if (this.listener.tracker.lastTargets.containsKey(player))
						this.listener.tracker.lastTargets.remove(player);
					if (this.listener.tracker.cooldowns.containsKey(player))
						this.listener.tracker.cooldowns.remove(player);
					if (this.listener.tracker.flagCounts.containsKey(player))
						this.listener.tracker.flagCounts.remove(player);
					if (this.listener.tracker.visibleHitCounts.containsKey(player))
						this.listener.tracker.visibleHitCounts.remove(player);
				}
			}
		}

		if (this.listener.tracker.cooldowns.containsKey(player))
		{
			this.listener.tracker.cooldowns.remove(player);
			this.listener.tracker.flagCounts.remove(player);

			if (!this.listener.tracker.visibleHitCounts.containsKey(player))
			{
				this.listener.tracker.visibleHitCounts.put(player, 1);

				// Visible hit counter is cleared after the configured delay
				Bukkit.getScheduler().runTaskLater(AntiCheat.getPlugin(), new Runnable()
				{
					private NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1 task = NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1.this;

					@Override
					public final void run()
					{
						if (!this.task.listener.tracker.visibleHitCounts.containsKey(player))
							return;
						if ((this.task.listener.tracker.visibleHitCounts.get(player) > (AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]) - 1) ||
								this.task.listener.tracker.visibleHitCounts.get(player) <= (AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]) - 1 - 2)) &&
								this.task.listener.tracker.visibleHitCounts.get(player) <= (AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]) - 1))
						{
							this.task.listener.tracker.visibleHitCounts.get(player);
							AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]);
						}
						if (this.task.listener.tracker.visibleHitCounts.containsKey(player))
							this.task.listener.tracker.visibleHitCounts.remove(player);
					}
				}, AntiCheat.getConfig().getLong("killaura.values.visible-check-time"));
			}
		}

		if (this.listener.tracker.visibleHitCounts.containsKey(player))
		{
			this.listener.tracker.visibleHitCounts.put(player, this.listener.tracker.visibleHitCounts.get(player) + 1);

			if (this.listener.tracker.visibleHitCounts.get(player) > (AntiCheat.getConfig().getInt(Check.KILL_AURA.configKeys[1]) - 1))
			{
				Violation violation = new Violation(Check.KILL_AURA,
						player.getName(),
						3,
						Check.KILL_AURA.configKeys[2] +
								this.listener.tracker.visibleHitCounts.get(player) + Check.KILL_AURA.configKeys[3],
						-1F);
				Alerts.send(violation);

				if (this.listener.tracker.hitCounts.containsKey(player))
					this.listener.tracker.hitCounts.remove(player);
				if (this.listener.tracker.lastTargets.containsKey(player))
					this.listener.tracker.lastTargets.remove(player);
				if (this.listener.tracker.cooldowns.containsKey(player))
					this.listener.tracker.cooldowns.remove(player);
				if (this.listener.tracker.flagCounts.containsKey(player))
					this.listener.tracker.flagCounts.remove(player);
				if (this.listener.tracker.visibleHitCounts.containsKey(player))
					this.listener.tracker.visibleHitCounts.remove(player);
			}
		}
	}

	static AttackListener access$000(final NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1 task)
	{
		return task.listener;
	}
}
