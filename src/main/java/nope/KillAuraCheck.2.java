package nope;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public final class KillAuraCheck extends Check {
	public KillAuraCheck() { super(CheckType.KILL_AURA); }
	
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
	public final void onDamageByEntity(EntityDamageByEntityEvent e) {
		Player p;
		if (!(e.getDamager() instanceof Player)) 
			return;

		p = (Player) e.getDamager();
		p.sendMessage("xdxd");
		Entity ent = e.getEntity();
		
		if(!records.containsKey(p)) {
			TrackData data = new TrackData();
			data.distances.add(p.getLocation().distance(ent.getLocation()));
			data.yaws.add(p.getLocation().getYaw());
			data.pitches.add(p.getLocation().getPitch());
			records.put(p, data);
			return;
		}
		p.sendMessage("c:" + records.get(p).count);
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
		for(int i = 0; i < data.count; i++)
			p.sendMessage("1:" + data.distances.get(i) +" 2:" + data.yaws.get(i) +" 3:" + data.pitches.get(i));
		records.remove(p);
		
	}


}
