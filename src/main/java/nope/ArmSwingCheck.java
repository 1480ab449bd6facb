/*
 * Cancels melee hits from players whose client sent no arm-swing packet since their last allowed
 * hit. The ProtocolLib listener added in register marks a player as swung in swingStates, and
 * handle spends that mark on the next damage event. The map is written from the packet listener
 * and read by the damage handler.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public final class ArmSwingCheck
  extends Check
{
  /**
   * True means a swing was received and not yet spent. Extra swings before a hit still leave a
   * single true, so swing, swing, hit, hit lets the first hit through and cancels the second.
   */
  ConcurrentHashMap<Player, Boolean> swingStates = new ConcurrentHashMap();
  
  public ArmSwingCheck()
  {
    super(CheckType.NO_SWING);
  }
  
  public final void register()
  {
    // Seeding players already online means their first hit is judged instead of being passed as
    // unknown.
    for (Player player : Bukkit.getOnlinePlayers()) {
      this.swingStates.put(player, Boolean.valueOf(false));
    }
    try
    {
      ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(PluginHolder.getPlugin(), new PacketType[] { PacketType.Play.Client.ARM_ANIMATION })
      {
        public final void onPacketReceiving(PacketEvent e)
        {
          if (!CheckType.NO_SWING.isEnabled()) {
            return;
          }
          Player player = e.getPlayer();
          swingStates.put(player, Boolean.valueOf(true));
        }
      });
    }
    catch (Exception e) { e.printStackTrace(); }
  }
  
  // A hit is allowed once per received arm swing; hits without a preceding swing are cancelled.
  public final void handle(EntityDamageByEntityEvent e)
  {
    if (!CheckType.NO_SWING.isEnabled()) {
      return;
    }
    if (!(e.getDamager() instanceof Player)) {
      return;
    }
    Player p = (Player)e.getDamager();
    if (this.swingStates.containsKey(p))
    {
      if (this.swingStates.get(p))
      {
        this.swingStates.put(p, Boolean.valueOf(false));
        return;
      }
      // The alert is sent only once the stored NO_SWING violation value reaches 4.0; below that
      // the hit is still cancelled, without an alert.
      if (ViolationTracker.getEntry(p).getValue(CheckType.NO_SWING) >= 4.0F)
      {
        ViolationTracker.sendAlert(new CheckInfo(CheckType.NO_SWING, p.getName(), -1, "Tried to hit without ARM_ANIMATION packet", 1.0F), true);
      }
      e.setCancelled(true);
    }
    else
    {
      // A player missing from the map, such as one who joined after register, has this first hit
      // allowed and starts being tracked at false.
      this.swingStates.put(p, Boolean.valueOf(false));
    }
  }
}
