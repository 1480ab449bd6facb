package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeN2Closure extends PacketAdapter{

	private MovementChecker checker;
	NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeN2Closure(MovementChecker checker, Plugin aplugin,
			PacketType... aconsideredPackets) {
		super(aplugin , aconsideredPackets);
		this.checker = checker;
	}
	
	@Override
	public final void onPacketReceiving(PacketEvent e) {
		if(!Check.BAD_PACKETS.isEnabled()) return;
		
		Check check=Check.BAD_PACKETS;
		Player player = e.getPlayer();
		if(player.hasPermission(check.permission)||player.isOp())return;
		
			//only registers position/rotation packets
			if(e.getPacketType()==PacketType.Play.Client.POSITION || e.getPacketType()==PacketType.Play.Client.POSITION_LOOK){
				if(!this.checker.playerInfos.containsKey(e.getPlayer())){
					PlayerInfo info = new PlayerInfo(this.checker);
					info.count = 0;
					info.time = System.currentTimeMillis();
					this.checker.playerInfos.put(player, info);
				}
				else {
					// interval elapsed: report if too many packets were counted, then start a new interval
					if(this.checker.playerInfos.get(player).time+Config.getSettings().getLong(check.settings[0])<System.currentTimeMillis()){
						PlayerInfo info = this.checker.playerInfos.get(player);
						if(info.count>Config.getSettings().getInt(check.settings[1])){
							ActionInfo result = ViolationHandler.handle(player, check);
							HackInfo hinfo = new HackInfo(Check.BAD_PACKETS, player.getName(), -1, String.valueOf(check.settings[2])+info.count+check.settings[3]+(Config.getSettings().getInt(check.settings[0])/1000)+check.settings[4], 1.0F);
							if(result.isHandled()){
								HackLogger.log(hinfo,true);
							}
							else {
								HackLogger.log(hinfo,false);
							}
						}
						info.count = 0;
						info.time = System.currentTimeMillis();
						
						this.checker.playerInfos.put(player, info);
						return;
					}
					else{
						PlayerInfo info = this.checker.playerInfos.get(player);
						if(info.count>Config.getSettings().getInt(check.settings[1])){
							ActionInfo result = ViolationHandler.handle(player, check);
							if(result.isCancelled()){
								e.setCancelled(true);
							}
						}
						info.count++;
						this.checker.playerInfos.put(player, info);
					}
				}
			}
			else{
				return;
			}
	}
}
