/*
 * Hooks the bad-packets check into ProtocolLib by registering a listener for client position and
 * position-look packets, handing it this check and the plugin; per-player state sits in a map
 * keyed by Player.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

import org.bukkit.entity.Player;

public final class BadPacketsCheck
extends Check
{
    HashMap<Player, PlayerCheckData> players = new HashMap<Player, PlayerCheckData>();
    
    public BadPacketsCheck()
    {
        super(CheckType.BAD_PACKETS);
    }
    
    @Override
    public final void register()
    {
        try
        {
            ProtocolLibrary.getProtocolManager().addPacketListener(new BadPacketsListener(this,
                PluginHolder.getPlugin(), PacketType.Play.Client.POSITION,
                                                                                     PacketType.Play.Client.POSITION_LOOK));
        }
        catch (Exception e)
        {
            // Registration errors are printed and swallowed, leaving the check without a listener.
            e.printStackTrace();
        }
    }
}
