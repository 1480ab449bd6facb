package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

public final class DamageIndicator
  extends nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nop
{
  public DamageIndicator()
  {
    super(nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_12.DAMAGE_INDICATOR);
  }
  
  public final void register()
  {
    try
    {
      ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_nope_25.getPlugin(), new PacketType[] { PacketType.Play.Server.ENTITY_METADATA })
      {
        private DamageIndicator owner;
        
        public final void onPacketSending(PacketEvent event) {}
      });
    }
    catch (Exception e)
    {
      Exception error = e;
      e.printStackTrace();
    }
  }
}
