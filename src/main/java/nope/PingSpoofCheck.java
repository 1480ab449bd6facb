package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.entity.Player;

public final class PingSpoofCheck extends Check {
	HashMap<Player, Long> keepAliveTimes = new HashMap<>();

	ArrayList<Player> pendingPlayers = new ArrayList<>();

	public PingSpoofCheck()
	{
		super(CheckType.PING_SPOOF);
	}

	@Override
	public void register() 
	{
		try 
		{
			// Listens for client keep-alive packets and hands this check to the listener; if
			// registration throws, the trace is printed and the check runs without a listener.
			ProtocolLibrary.getProtocolManager().addPacketListener(new KeepAliveListener(this, PluginHolder.getPlugin(), PacketType.Play.Client.KEEP_ALIVE));
		} 
		catch (Exception e) { e.printStackTrace(); }
	}

	// Reports the player's ping as a ping-spoof violation
	static void checkPing(Player player, CheckType type)
	{
		CheckResult result = runCheck(player, type);
		// The alert uses the caller's type rather than PING_SPOOF, with the current ping from
		// SpeedCheck.MoveData as its detail text, and notifies only as runCheck's result allows.
		ViolationTracker.sendAlert(new CheckInfo(type, player.getName(), -1, String.valueOf(SpeedCheck.MoveData.getPing(player)), 1.0F), result.isNotify());
	}
}
