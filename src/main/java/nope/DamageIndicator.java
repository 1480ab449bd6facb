/*
 * Hides other living entities' real health from players by rewriting outgoing entity metadata.
 * register reads the health metadata index from the server's package name once. The sending
 * listener it installs then overwrites that entry in a copy of each qualifying packet.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public final class DamageIndicator
  extends Check
{
  public DamageIndicator()
  {
    super(CheckType.DAMAGE_INDICATOR);
  }
  
  public final void register()
  {
    String version = Bukkit.getServer().getClass().getPackage().getName();
    // The server implementation package name carries the version, so a name ending in v1_10_R1 or
    // v1_11_R1 yields 7 and any other ending yields 6.
    final int healthIndex = version.endsWith("v1_10_R1") || version.endsWith("v1_11_R1") ? 7 : 6;
    try
    {
      ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(PluginHolder.getPlugin(), new PacketType[] { PacketType.Play.Server.ENTITY_METADATA })
      {
        // Metadata about another living entity goes out with a fixed health (index 6, 7 from 1.10) in place of the real one
        public final void onPacketSending(PacketEvent event)
        {
          Player player = event.getPlayer();
          // Players holding the check's permission still receive true health values.
          if (!CheckType.DAMAGE_INDICATOR.isEnabled() || player.hasPermission(CheckType.DAMAGE_INDICATOR.permission)) {
            return;
          }
          PacketContainer packet = event.getPacket();
          Entity entity = packet.getEntityModifier(player.getWorld()).read(0);
          if (!(entity instanceof LivingEntity) || entity == player) {
            return;
          }
          // The clone is modified and sent in place of the packet the server built, which stays
          // untouched.
          event.setPacket(packet = packet.deepClone());
          for (WrappedWatchableObject watchable : packet.getWatchableCollectionModifier().read(0)) {
            if (watchable.getIndex() == healthIndex) {
              // Every matching entry becomes 1.0F whatever the real health, so entities at 14.0
              // and at 3.0 both appear at 1.0.
              watchable.setValue(Float.valueOf(1.0F));
            }
          }
        }
      });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
