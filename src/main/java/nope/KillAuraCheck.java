/*
 * Flags possible kill aura by sampling, for each player without the bypass permission, where the
 * player stood and whom they hit each time they damage a living entity. Once eight samples are
 * stored, the next hit compares each sample's yaw and pitch with the angles pointing at its
 * target, sends an accuracy figure and click counts to staff, and starts a fresh sample set.
 * Per-player state lives in clickData and is dropped on quit. A packet listener for entity-use and
 * arm-swing packets is registered alongside.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Checks the Kill Aura (Combat)
 */
public final class KillAuraCheck extends Check {
	
	/**
	 * Concurrent because it is shared with the packet listener built in register.
	 */
	ConcurrentHashMap<Player, ClickData> clickData = new ConcurrentHashMap<Player, ClickData>();
	
	/**
	 * Written with the time of each report and cleared on quit.
	 */
	private HashMap<Player, Long> lastClickTime = new HashMap<Player, Long>();
	
	public KillAuraCheck() {
		super(CheckType.SUSPICIOUS_COMBAT);
	}
	
	@Override
	public final void register() {
		
		try {
			
			// On failure the stack trace is printed and the check continues without the packet
			// listener.
			ProtocolLibrary.getProtocolManager().addPacketListener(
					new ClickListener(this, PluginHolder.getPlugin(), PacketType.Play.Client.USE_ENTITY, PacketType.Play.Client.ARM_ANIMATION)
			);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	@Override
	public final void handle(PlayerQuitEvent e) {
		
		clickData.remove(e.getPlayer());
		
		lastClickTime.remove(e.getPlayer());
	}
	
	@Override
	public final void handle(PlayerInteractEvent e) {
		
		final CheckType killAura = CheckType.KILL_AURA;
		
		if(e.getPlayer().hasPermission(killAura.permission)) {

			return;
		}
		
		if(e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
			
			if(clickData.containsKey(e.getPlayer())) {
			}
			return;
		}
	}
	
	@Override
	public final void handle(EntityDamageByEntityEvent e) {
		
		if(!CheckType.KILL_AURA.isEnabled()) return;
		
		if(!(e.getEntity() instanceof LivingEntity)) return;
		
		if(!(e.getDamager() instanceof Player)) return;
		
		final Player player = (Player) e.getDamager();
		
		final CheckType killAura = CheckType.KILL_AURA;
		
		if(player.hasPermission(killAura.permission)) {

			return;
		}
		
		// The first hit only creates the sample set, so the first report comes on the tenth hit
		// and later reports every ninth hit.
		if(!clickData.containsKey(player)) {
			
			final ClickData data = new ClickData();
			
			clickData.put(player, data);
			
			return;
		}
		
		final long currentTime = System.currentTimeMillis();
		
		// Checked before the current hit is added, so the hit that triggers a report is not
		// sampled and a list never holds more than eight entries.
		if(clickData.get(player).playerLocations.size() >= 8) {
			
			lastClickTime.put(player, currentTime);
			
			int total = 0;
			
			int count = 0;

			final ClickData lastData = clickData.get(player);
			
			for(Location loc : lastData.playerLocations) {
				
				count++;
				
				// The lists are appended together, so index count - 1 pairs a player location with
				// the entity hit from it; the entity's current location is used here.
				final float suggestedYaw = getYaw(player, lastData.entities.get(count - 1));
				
				final float suggestedPitch = getPitch(player, lastData.entities.get(count - 1));
				
				// Compound assignment truncates the float sum to int. Yaw is normalized so a wrap
				// such as 359 against 1 counts as a small gap.
				total += (Math.abs(AngleUtil.INSTANCE.normalize(loc.getYaw() - suggestedYaw))) + (Math.abs(loc.getPitch() - suggestedPitch));
			}
			
			if(count != 0) {

				ViolationTracker.notifyStaff("§asuccessfulClick: " + lastData.lastClickCount);

				ViolationTracker.notifyStaff("§aclickCount :" + lastData.clickCount);

				// The two counts come from ClickData and are only read in this method.
				final float missedClicks = (lastData.clickCount - lastData.lastClickCount);

				ViolationTracker.notifyStaff("§dvalue1: " + missedClicks);

				// average deviation uses integer division
				final float offsetPercent = (((float) (total / count)) * 100.0f) / 540.0f;

				// Example: total 405 over 8 samples gives 405 / 8 = 50, then 50 * 100 / 540 is
				// about 9.26, so accuracy is about 90.74%.
				final float accuracy = 100.0f - offsetPercent;

				ViolationTracker.notifyStaff("§bvalue2: " + accuracy + "%");
			}
			
			final ClickData newData = new ClickData();
			
			clickData.put(player, newData);
			
			return;
		}

		final ClickData data = clickData.get(player);
		
		final Entity nearestEnt = e.getEntity();
		
		if(nearestEnt == null) {

			return;
		}

		// Targets are always living entities here, which getPitch relies on for its cast.
		data.entities.add(nearestEnt);
		
		data.entityLocations.add(nearestEnt.getLocation());
		
		data.playerLocations.add(player.getLocation());
		
		clickData.put(player, data);
	}

	private static float getYaw(final Player p, final Entity ent) {

		final double differenceX = ent.getLocation().getX() - p.getLocation().getX();

		final double differenceZ = ent.getLocation().getZ() - p.getLocation().getZ();

		// For non-negative dz, dx 1 and dz 1 give -45; when dz is zero the quotient is infinite
		// and atan gives ±90.
		float newYaw = ((float) Math.toDegrees(-Math.atan(differenceX / differenceZ)));

		// Example: dx -1, dz -1 gives 90 + 45 = 135, and dx 1, dz -1 gives -90 - 45 = -135.
		if (differenceZ < 0 && differenceX < 0) {

			newYaw = (float) (90 + Math.toDegrees(Math.atan(differenceZ / differenceX)));
		} else if (differenceZ < 0 && differenceX > 0) {

			newYaw = (float) (-90 + Math.toDegrees(Math.atan(differenceZ / differenceX)));
		}

		return newYaw;
	}

	private static float getPitch(final Player p, final Entity ent) {

		final double differenceX = ent.getLocation().getX() - p.getLocation().getX();

		final double differenceZ = ent.getLocation().getZ() - p.getLocation().getZ();

		// Both eye heights are scaled by 1 / 1.4 before the vertical gap is taken.
		final double differenceY = ((ent.getLocation().getY() + ((((LivingEntity) ent).getEyeHeight()) / 1.4))

				- p.getLocation().getY() - (p.getEyeHeight() / 1.4));

		double distanceXZ = Math.sqrt((differenceX * differenceX) + (differenceZ * differenceZ));

		// Negated because a positive pitch looks down, so a target above the player gives a
		// negative pitch.
		float newPitch = (float) -Math.toDegrees(Math.atan(differenceY / distanceXZ));
		
		return newPitch;
	}
	
	/**
	 * Holds one player's pending samples; the private constructor means only the enclosing class
	 * creates instances.
	 */
	public static class ClickData {
		
		public int lastClickCount = 0, clickCount = 0;
		
		public ArrayList<Entity> entities;
		
		public ArrayList<Location> entityLocations;
		
		public ArrayList<Location> playerLocations;
		
		private ClickData() {
			
			this.entities = new ArrayList<Entity>();

			this.entityLocations = new ArrayList<Location>();

			this.playerLocations = new ArrayList<Location>();
		}
		
		/**
		 * Sets a declared field by name through reflection, ignoring any exception.
		 */
		public static void setValue(Object obj, String propertyName, Object value) {

			try {
			
				Field field = obj.getClass().getDeclaredField(propertyName);
	
				field.setAccessible(true);
	
				field.set(obj, value);
			} catch (Exception e) { }
		}
	
		/**
		 * Returns null when the field cannot be found or read.
		 */
		private static Object getValue(Object obj, String field) {

			try {
			
				Field f = obj.getClass().getDeclaredField(field);
	
				f.setAccessible(true);
	
				return f.get(obj);
			} catch (Exception e) { }
			
			return null;
		}
	}
}
