/*
 * On each hit by a player, moves or spawns an invisible fake player two blocks behind him. It also
 * collects distance, yaw and pitch samples of his hits in rounds of five. Its bot and counter maps
 * are shared with UseEntityListener and UseEntityTask, which count packet attacks on the bot in
 * them.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public final class DeferredPacketCheck extends Check {
	/**
	 * Uses the kill aura config section and bypass permission.
	 */
	public DeferredPacketCheck() { super(CheckType.KILL_AURA); }
	
	// The invisible bot each attacker gets, and what the USE_ENTITY listener counts on it
	HashMap<Player, Npc> bots = new HashMap<Player, Npc>();
	/**
	 * Time in ms of the last counted bot hit, per attacker.
	 */
	HashMap<Player, Long> lastAttackTimes = new HashMap<Player, Long>();
	/**
	 * While a player has an entry, UseEntityTask counts his next bot hit into visibleHitCounts
	 * instead of hitCounts.
	 */
	HashMap<Player, Long> cooldowns = new HashMap<Player, Long>();
	HashMap<Player, Integer> hitCounts = new HashMap<Player, Integer>();
	HashMap<Player, Integer> flagCounts = new HashMap<Player, Integer>();
	HashMap<Player, Integer> visibleHitCounts = new HashMap<Player, Integer>();
	
	@Override
	public final void register() {
		ProtocolLibrary.getProtocolManager().addPacketListener(new UseEntityListener(this, PluginHolder.getPlugin(), PacketType.Play.Client.USE_ENTITY));
	}
	
	// Places the attacker's bot just behind him, spawning it on his first attack
	private void placeBot(Player p) {
		if (!CheckType.KILL_AURA.isEnabled()) return;
		// getDirection is a unit vector, so scaling by 2 and subtracting puts the bot two blocks
		// opposite the look, and lower when the player looks up.
		Location behind = p.getLocation().subtract(p.getLocation().getDirection().multiply(2));
		if (bots.containsKey(p)) {
			bots.get(p).setLocation(behind);
			return;
		}
		// The server package name ends in its version: for example, ...craftbukkit.v1_11_R1 gives
		// v1_11_R1, which selects nope.v1_11_R1.NpcPlayer.
		String version = Bukkit.getServer().getClass().getPackage().getName();
		version = version.substring(version.lastIndexOf(".") + 1);
		try {
			Npc npc = (Npc) Class.forName("nope." + version + ".NpcPlayer").getDeclaredConstructor().newInstance();
			List<Player> online = new ArrayList<Player>(Bukkit.getOnlinePlayers());
			// The bot borrows the name and UUID of a random online player; the attacker is among
			// them, so the list is not empty.
			npc.spawn(p, new NpcInfo(online.get(new Random().nextInt(online.size())), behind, true));
			bots.put(p, npc);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}
	
	private HashMap<Player, TrackData> records = new HashMap<Player, TrackData>();
	
	// Distance, yaw and pitch samples collected per attacking player
	public class TrackData{
		int count;
		ArrayList<Double> distances;
		ArrayList<Float> yaws;
		ArrayList<Float> pitches;
		private TrackData() {
			this.count = 0;
			this.distances = new ArrayList<Double>();
			this.yaws = new ArrayList<Float>();
			this.pitches = new ArrayList<Float>();
		}
	}

	
	@Override
	public final void handle(EntityDamageByEntityEvent e) {
		Player p;
		if (!(e.getDamager() instanceof Player)) 
			return;

		p = (Player) e.getDamager();
		placeBot(p);
		ViolationTracker.notifyStaff("xdxd");
		Entity ent = e.getEntity();
		
		// The first hit stores one sample at count 0; hits two to four each add a sample and raise
		// count to 1, 2 and 3.
		if(!records.containsKey(p)) {
			TrackData data = new TrackData();
			data.distances.add(p.getLocation().distance(ent.getLocation()));
			data.yaws.add(p.getLocation().getYaw());
			data.pitches.add(p.getLocation().getPitch());
			records.put(p, data);
			return;
		}
		ViolationTracker.notifyStaff("c:" + records.get(p).count);
		if(records.get(p).count < 3) {
			TrackData data = records.get(p);
			data.count++;
			data.distances.add(p.getLocation().distance(ent.getLocation()));
			data.yaws.add(p.getLocation().getYaw());
			data.pitches.add(p.getLocation().getPitch());
			records.put(p, data);
			return;
		}
		
		TrackData data = records.get(p);
		data.count++;
		data.distances.add(p.getLocation().distance(ent.getLocation()));
		data.yaws.add(p.getLocation().getYaw());
		data.pitches.add(p.getLocation().getPitch());
		// On the fifth hit count is 4 while five samples are held; the loop posts the first count
		// of them. The record is then dropped, so the next hit starts a new round.
		for(int i = 0; i < data.count; i++)
			ViolationTracker.notifyStaff("1:" + data.distances.get(i) +" 2:" + data.yaws.get(i) +" 3:" + data.pitches.get(i));
		records.remove(p);
		
	}


}
