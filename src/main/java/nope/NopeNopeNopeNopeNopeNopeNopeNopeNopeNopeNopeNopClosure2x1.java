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
	final NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2 listener;
	private final PacketEvent event;

	NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1(final NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2 listener, final PacketEvent event)
	{
		this.listener = listener;
		this.event = event;
	}

	@Override
	public final void run()
	{
		if (!CheckType.KILL_AURA.isEnabled())
			return;

		EnumWrappers.EntityUseAction action;

		PacketContainer packet;
		if (event.getPacketType() != PacketType.Play.Client.USE_ENTITY ||
				!(action = (packet = event.getPacket())
						.getEntityUseActions().read(0)).equals(EnumWrappers.EntityUseAction.ATTACK))
			return;

		Player player;
		if ((player = event.getPlayer()).hasPermission(CheckType.KILL_AURA.permission) || player.isOp())
			return;

		int entID = event.getPacket().getIntegers().read(0);
		if (!this.listener.outer.lastTargets.containsKey(player) ||
				this.listener.outer.lastTargets.get(player).getEntityId() != entID)
			return;

		if (!this.listener.outer.lastAttackTimes.containsKey(player))
			this.listener.outer.lastAttackTimes.put(player, System.currentTimeMillis());
		else
		{
			long oldT = this.listener.outer.lastAttackTimes.get(player);
			long newT = System.currentTimeMillis();

			// Attacks arriving within the configured interval are ignored
			if (oldT + PluginHolder.getConfig().getLong(CheckType.KILL_AURA.configPaths[0]) > newT)
				return;

			this.listener.outer.lastAttackTimes.put(player, newT);
		}


		if (!this.listener.outer.cooldowns.containsKey(player))
		{
			if (!this.listener.outer.hitCounts.containsKey(player))
			{
				this.listener.outer.hitCounts.put(player, 1);

				// Hit counter is cleared after the configured delay
				Bukkit.getScheduler().runTaskLater(PluginHolder.getPlugin(), new Runnable()
				{
					private NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1 task = NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1.this;

					@Override
					public final void run()
					{
						if (!this.task.listener.outer.hitCounts.containsKey(player))
							return;
						if ((this.task.listener.outer.hitCounts.get(player) > (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1) ||
								this.task.listener.outer.hitCounts.get(player) <= (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1 - 2)) &&
								this.task.listener.outer.hitCounts.get(player) <= (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1))
						{
							this.task.listener.outer.hitCounts.get(player);
							PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]);
						}
						if (this.task.listener.outer.hitCounts.containsKey(player))
							this.task.listener.outer.hitCounts.remove(player);
					}
				}, PluginHolder.getConfig().getLong("killaura.values.st-check-time"));
			}
			else
			{
				this.listener.outer.hitCounts.put(player, this.listener.outer.hitCounts.get(player) + 1);

				if (this.listener.outer.hitCounts.get(player) > (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1))
				{
					CheckInfo violation = new CheckInfo(CheckType.KILL_AURA,
							player.getName(),
							3,
							CheckType.KILL_AURA.configPaths[2] +
									this.listener.outer.hitCounts.get(player) + CheckType.KILL_AURA.configPaths[3],
							-1F);
					ViolationTracker.sendAlert(violation, true);

					if (this.listener.outer.hitCounts.containsKey(player))
						this.listener.outer.hitCounts.remove(player);
					if (this.listener.outer.lastTargets.containsKey(player))
						this.listener.outer.lastTargets.remove(player);
					if (this.listener.outer.cooldowns.containsKey(player))
						this.listener.outer.cooldowns.remove(player);
					if (this.listener.outer.flagCounts.containsKey(player))
						this.listener.outer.flagCounts.remove(player);
					if (this.listener.outer.visibleHitCounts.containsKey(player))
						this.listener.outer.visibleHitCounts.remove(player);
				}
			}
		}

		if (this.listener.outer.cooldowns.containsKey(player))
		{
			this.listener.outer.cooldowns.remove(player);
			this.listener.outer.flagCounts.remove(player);

			if (!this.listener.outer.visibleHitCounts.containsKey(player))
			{
				this.listener.outer.visibleHitCounts.put(player, 1);

				// Visible hit counter is cleared after the configured delay
				Bukkit.getScheduler().runTaskLater(PluginHolder.getPlugin(), new Runnable()
				{
					private NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1 task = NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1.this;

					@Override
					public final void run()
					{
						if (!this.task.listener.outer.visibleHitCounts.containsKey(player))
							return;
						if ((this.task.listener.outer.visibleHitCounts.get(player) > (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1) ||
								this.task.listener.outer.visibleHitCounts.get(player) <= (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1 - 2)) &&
								this.task.listener.outer.visibleHitCounts.get(player) <= (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1))
						{
							this.task.listener.outer.visibleHitCounts.get(player);
							PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]);
						}
						if (this.task.listener.outer.visibleHitCounts.containsKey(player))
							this.task.listener.outer.visibleHitCounts.remove(player);
					}
				}, PluginHolder.getConfig().getLong("killaura.values.visible-check-time"));
			}
		}

		if (this.listener.outer.visibleHitCounts.containsKey(player))
		{
			this.listener.outer.visibleHitCounts.put(player, this.listener.outer.visibleHitCounts.get(player) + 1);

			if (this.listener.outer.visibleHitCounts.get(player) > (PluginHolder.getConfig().getInt(CheckType.KILL_AURA.configPaths[1]) - 1))
			{
				CheckInfo violation = new CheckInfo(CheckType.KILL_AURA,
						player.getName(),
						3,
						CheckType.KILL_AURA.configPaths[2] +
								this.listener.outer.visibleHitCounts.get(player) + CheckType.KILL_AURA.configPaths[3],
						-1F);
				ViolationTracker.sendAlert(violation, true);

				if (this.listener.outer.hitCounts.containsKey(player))
					this.listener.outer.hitCounts.remove(player);
				if (this.listener.outer.lastTargets.containsKey(player))
					this.listener.outer.lastTargets.remove(player);
				if (this.listener.outer.cooldowns.containsKey(player))
					this.listener.outer.cooldowns.remove(player);
				if (this.listener.outer.flagCounts.containsKey(player))
					this.listener.outer.flagCounts.remove(player);
				if (this.listener.outer.visibleHitCounts.containsKey(player))
					this.listener.outer.visibleHitCounts.remove(player);
			}
		}
	}

	static NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2 access$000(final NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1 task)
	{
		return task.listener;
	}
}
