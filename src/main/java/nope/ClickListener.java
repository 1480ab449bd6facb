/*
 * Counts packets only for players who already have an entry in the KillAuraCheck's clickData.
 * Arm-swing packets raise clickCount, and any other packet type it was registered for raises
 * lastClickCount.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class ClickListener extends PacketAdapter
{
	private KillAuraCheck check;
	ClickListener(KillAuraCheck check, Plugin plugin, PacketType... types) 
	{
		super(plugin, types);
		this.check = check;
	}

	@Override
	public void onPacketReceiving(PacketEvent e) 
	{
		// Nothing is counted while kill aura is off or for bypass holders, and entries are never
		// created here.
		if (!CheckType.KILL_AURA.isEnabled()) 
		{ 
			return;
		}

		Player player = e.getPlayer();
		if (player.hasPermission(CheckType.KILL_AURA.permission))
		{
			return; 
		}

		if (check.clickData.containsKey(player) && e.getPacketType() == PacketType.Play.Client.ARM_ANIMATION)
		{
			check.clickData.get(player).clickCount++;
		}
		else if (check.clickData.containsKey(player))
		{
			check.clickData.get(player).lastClickCount++;
		}
	}
}
