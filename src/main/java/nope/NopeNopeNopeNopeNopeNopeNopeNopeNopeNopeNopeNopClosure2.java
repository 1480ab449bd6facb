package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

final class NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2 extends PacketAdapter
{
	DeferredPacketCheck outer;
	
	NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2(DeferredPacketCheck outer, Plugin plugin, PacketType... types) 
	{
		super(plugin, types);
		this.outer = outer;
	}
	
	@Override
	public void onPacketReceiving(PacketEvent e) 
	{
		// Handle the packet on the main server thread
		Bukkit.getScheduler().runTask(PluginHolder.getPlugin(), new NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure2x1(this, e));
	}
}
