/*
 * Decides, for each incoming packet of the registered types, whether to run the ping check on the
 * sending player. Players with the bypass permission or operator status are skipped. A dead player
 * goes into a pending set. After respawn, the first packet sets a deadline, and the first packet
 * past that deadline clears both entries. Only a player who is alive and has neither entry is
 * checked. That check is direct against max-ping, and above the check value it also uses an
 * asynchronous reachability probe.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class KeepAliveListener extends PacketAdapter {
  private PingSpoofCheck check;
  
  KeepAliveListener(PingSpoofCheck check, Plugin plugin, PacketType... types) {
    super(plugin, types);
    this.check = check;
  }
  
  public final void onPacketReceiving(final PacketEvent event) {
    if (!CheckType.PING_SPOOF.isEnabled())
      return; 
    final Player player = event.getPlayer();
    if (player.hasPermission(CheckType.PING_SPOOF.permission) || player.isOp())
      return; 
    if (player.isDead() && !this.check.pendingPlayers.contains(player))
      this.check.pendingPlayers.add(player); 
    // After respawning, ping checks are skipped for a 10 second grace period
    if (!player.isDead() && this.check.pendingPlayers.contains(player))
      if (!this.check.keepAliveTimes.containsKey(player)) {
        // E.g. a first packet at t=5000 ms gives a deadline of 15000. Packets before then leave
        // both entries in place.
        this.check.keepAliveTimes.put(player, System.currentTimeMillis() + 10000L);
      } else if (this.check.keepAliveTimes.get(player).longValue() < System.currentTimeMillis()) {
        if (this.check.pendingPlayers.contains(player))
          this.check.pendingPlayers.remove(player); 
        if (this.check.keepAliveTimes.containsKey(player))
          this.check.keepAliveTimes.remove(player); 
      }  
    // The packet that clears the deadline also reaches this check.
    if (!player.isDead() && !this.check.pendingPlayers.contains(player) && !this.check.keepAliveTimes.containsKey(player)) {
      if (SpeedCheck.MoveData.getPing(player) >= PluginHolder.getConfig().getInt("pingspoof.values.max-ping"))
        PingSpoofCheck.checkPing(player, CheckType.PING_SPOOF); 
      if (SpeedCheck.MoveData.getPing(player) >= PluginHolder.getConfig().getInt("pingspoof.values.check")) {
        // The probe runs off the main thread because the reachability test blocks up to its
        // timeout.
        Bukkit.getScheduler().runTaskAsynchronously(PluginHolder.getPlugin(), new Runnable() {
              @Override
              public final void run() {
                try {
                  // E.g. a ping of 500 with a check value of 300 gives a 200 ms timeout.
                  int new_ping = SpeedCheck.MoveData.getPing(player) - PluginHolder.getConfig().getInt("pingspoof.values.check");
                  if (new_ping <= 0)
                    return; 
                  // The player is flagged only if the address answers within that timeout. A
                  // margin of zero or less, or any exception, ends the task silently.
                  if (!player.getPlayer().getAddress().getAddress().isReachable(new_ping))
                    return; 
                  PingSpoofCheck.checkPing(player, CheckType.PING_SPOOF);
                  return;
                } catch (Exception e) {
                  return;
                } 
              }
            });
      }
      return;
    } 
  }
}
