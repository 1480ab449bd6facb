package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNope_10Closure extends PacketAdapter
{
	private KillAuraCheck outer;
	NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNope_10Closure(KillAuraCheck outer, Plugin plugin, PacketType... types) 
	{
		super(plugin, types);
		this.outer = outer;
	}

	@Override
	public void onPacketReceiving(PacketEvent e) 
	{
		if (!CheckType.KILL_AURA.isEnabled()) 
		{ 
			return;
		}

		Player player = e.getPlayer();
		if (player.hasPermission(CheckType.KILL_AURA.permission))
		{
			return; 
		}

		if (outer.clickData.containsKey(player) && e.getPacketType() == PacketType.Play.Client.ARM_ANIMATION)
		{
			outer.clickData.get(player).clickCount++;
		}
		else if (outer.clickData.containsKey(player))
		{
			outer.clickData.get(player).lastClickCount++;
		}
	}
}
