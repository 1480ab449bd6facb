package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public final class ArmSwingCheck
  extends nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nop
{
  HashMap<Player, Boolean> swingStates = new HashMap();
  
  public ArmSwingCheck()
  {
    super(nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_12.NO_SWING);
  }
  
  public final void register()
  {
    for (Player plrs : Bukkit.getOnlinePlayers()) {
      this.swingStates.put(plrs, Boolean.valueOf(false));
    }
    try
    {
      ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_25.getPlugin(), new PacketType[] { PacketType.Play.Client.ARM_ANIMATION })
      {
        private ArmSwingCheck owner = ArmSwingCheck.this;
        
        public final void onPacketReceiving(PacketEvent e)
        {
          if (!nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_12.NO_SWING.isEnabled()) {
            return;
          }
          Player player = e.getPlayer();
          this.owner.swingStates.put(player, Boolean.valueOf(true));
        }
      });
    }
    catch (Exception e) {}
  }
  
  // A hit is allowed once per received arm swing; hits without a preceding swing are cancelled.
  public final void nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2(EntityDamageByEntityEvent e)
  {
    if (!(e.getDamager() instanceof Player)) {
      return;
    }
    Player p = (Player)e.getDamager();
    if (this.swingStates.containsKey(p))
    {
      if (((Boolean)this.swingStates.get(p)).booleanValue())
      {
        this.swingStates.put(p, Boolean.valueOf(false));
        return;
      }
      if (nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nop_112.nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2(p).nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2(nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_12.NO_SWING) >= 4.0F)
      {
        nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nop_108 violation;
        
        nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_11.nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_a2(violation = new nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nop_108(nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_12.NO_SWING, p.getName(), -1, "Tried to hit without ARM_ANIMATION packet", 1.0F));
      }
      e.setCancelled(true);
    }
    else
    {
      this.swingStates.put(p, Boolean.valueOf(false));
    }
  }
}
