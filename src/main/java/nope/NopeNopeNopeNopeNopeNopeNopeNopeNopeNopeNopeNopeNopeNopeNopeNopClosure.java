package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure extends PacketAdapter {
  private PingSpoofListener outer;
  
  NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure(PingSpoofListener listener, Plugin plugin, PacketType... types) {
    super(plugin, types);
    this.outer = listener;
  }
  
  public final void onPacketReceiving(final PacketEvent event) {
    if (!Feature.PING_SPOOF.isEnabled())
      return; 
    final Player player = event.getPlayer();
    if (player.isDead() && !this.outer.spoofedPlayers.contains(player))
      this.outer.spoofedPlayers.add(player); 
    // After respawning, ping checks are skipped for a 10 second grace period
    if (!player.isDead() && this.outer.spoofedPlayers.contains(player))
      if (!this.outer.pingTimes.containsKey(player)) {
        this.outer.pingTimes.put(player, System.currentTimeMillis() + 10000L);
      } else if (this.outer.pingTimes.get(player).longValue() < System.currentTimeMillis()) {
        if (this.outer.spoofedPlayers.contains(player))
          this.outer.spoofedPlayers.remove(player); 
        if (this.outer.pingTimes.containsKey(player))
          this.outer.pingTimes.remove(player); 
      }  
    if (!player.isDead() && !this.outer.spoofedPlayers.contains(player) && !this.outer.pingTimes.containsKey(player)) {
      if (PingUtils.helper.getPing(player) >= PluginHolder.getConfig().getInt("pingspoof.values.max-ping"))
        PingSpoofListener.checkPing(player, Feature.PING_SPOOF); 
      if (PingUtils.helper.getPing(player) >= PluginHolder.getConfig().getInt("pingspoof.values.check")) {
        Bukkit.getScheduler().runTaskAsynchronously(PluginHolder.getPlugin(), new Runnable() {
              private NopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopeNopClosure adapter;
              
              @Override
              public final void run() {
                try {
                  int new_ping = PingUtils.helper.getPing(player) - PluginHolder.getConfig().getInt("pingspoof.values.check");
                  if (new_ping <= 0)
                    return; 
                  if (!player.getPlayer().getAddress().getAddress().isReachable(new_ping))
                    return; 
                  PingSpoofListener.checkPing(player, Feature.PING_SPOOF);
                  return;
                } catch (Exception e) {
                  return;
                } 
              }
            });
      }
      if (!player.hasPermission(Feature.PING_SPOOF.permission) && !player.isOp())
        return; 
      return;
    } 
  }
}
