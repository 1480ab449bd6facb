/*
 * Counts each player's position and position-look packets within a configured interval and reports
 * a violation when the count passes a configured limit. Per-player state lives in the checker's
 * shared players map. The first packet creates an entry. Later packets increment it. The first
 * packet after the interval ends reports if needed and starts a new interval.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class BadPacketsListener extends PacketAdapter{

	private BadPacketsCheck checker;
	BadPacketsListener(BadPacketsCheck checker, Plugin aplugin,
			PacketType... aconsideredPackets) {
		super(aplugin , aconsideredPackets);
		this.checker = checker;
	}
	
	@Override
	public final void onPacketReceiving(PacketEvent e) {
		if(!CheckType.BAD_PACKETS.isEnabled()) return;
		
		CheckType check=CheckType.BAD_PACKETS;
		Player player = e.getPlayer();
		// Players with the check's permission, or operators, are never counted.
		if(player.hasPermission(check.permission)||player.isOp())return;
		
			//only registers position/rotation packets
			if(e.getPacketType()==PacketType.Play.Client.POSITION || e.getPacketType()==PacketType.Play.Client.POSITION_LOOK){
				if(!this.checker.players.containsKey(e.getPlayer())){
					PlayerCheckData info = new PlayerCheckData(this.checker);
					// The packet that creates the entry is not itself counted.
					info.count = 0;
					info.time = System.currentTimeMillis();
					this.checker.players.put(player, info);
				}
				else {
					// interval elapsed: report if too many packets were counted, then start a new interval
					if(this.checker.players.get(player).time+PluginHolder.getConfig().getLong(check.configPaths[0])<System.currentTimeMillis()){
						PlayerCheckData info = this.checker.players.get(player);
						if(info.count>PluginHolder.getConfig().getInt(check.configPaths[1])){
							CheckResult result = Check.runCheck(player, check);
							// The interval is shown in whole seconds by integer division, so 2500
							// ms reads as 2.
							CheckInfo violation = new CheckInfo(CheckType.BAD_PACKETS, player.getName(), -1, String.valueOf(check.configPaths[2])+info.count+check.configPaths[3]+(PluginHolder.getConfig().getInt(check.configPaths[0])/1000)+check.configPaths[4], 1.0F);
							if(result.isNotify()){
								ViolationTracker.sendAlert(violation,true);
							}
							else {
								ViolationTracker.sendAlert(violation,false);
							}
						}
						// The reset happens whether or not a report was sent, and the packet that
						// closes the interval is not counted.
						info.count = 0;
						info.time = System.currentTimeMillis();
						
						this.checker.players.put(player, info);
						return;
					}
					else{
						PlayerCheckData info = this.checker.players.get(player);
						// The limit is tested before incrementing, so with a limit of 5 the
						// seventh packet in an interval is the first one that can be cancelled.
						if(info.count>PluginHolder.getConfig().getInt(check.configPaths[1])){
							CheckResult result = Check.runCheck(player, check);
							if(result.isCancelled()){
								e.setCancelled(true);
							}
						}
						info.count++;
						this.checker.players.put(player, info);
					}
				}
			}
			else{
				return;
			}
	}
}
