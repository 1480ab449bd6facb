/*
 * Receives entity-use packets from ProtocolLib and queues each one as a UseEntityTask, so
 * DeferredPacketCheck's maps are only touched from the main thread.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

final class UseEntityListener extends PacketAdapter
{
	/**
	 * Tasks reach the bot and counter maps through this field.
	 */
	DeferredPacketCheck check;
	
	UseEntityListener(DeferredPacketCheck check, Plugin plugin, PacketType... types) 
	{
		super(plugin, types);
		this.check = check;
	}
	
	@Override
	public void onPacketReceiving(PacketEvent e) 
	{
		// Handle the packet on the main server thread
		Bukkit.getScheduler().runTask(PluginHolder.getPlugin(), new UseEntityTask(this, e));
	}
}
