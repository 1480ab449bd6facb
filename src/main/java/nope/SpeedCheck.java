/*
 * Detects players moving too fast by comparing two snapshots of each online player taken one
 * server tick apart. Each tick, a player without a stored MoveData gets a baseline. Otherwise the
 * new snapshot is measured against the stored one, and a limit is chosen from ground contact,
 * sprinting, stairs or soul sand and Speed potion level. An airborne move over its limit teleports
 * the player back and drops the map entry. checkMove holds the same per-player steps as a method.
 */
package nope;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public final class SpeedCheck extends Check{
	
	/**
	 * Last stored snapshot per player, shared by the tick task and checkMove; a missing entry
	 * means the next pass only records a baseline.
	 */
	HashMap<Player, MoveData> dataMap = new HashMap <Player, MoveData>();
	
	public SpeedCheck() {
		super(CheckType.SPEED);
	}
	
	@Override
	public final void register() {
		// A delay and period of 1 run this on the main server thread every tick, so each
		// comparison spans one tick of movement.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(PluginHolder.getPlugin(), new Runnable() {
			
			@Override
			public final void run() {
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (!dataMap.containsKey(p)){
						dataMap.put(p, snapshot(p));
						continue;
					}
					else {
						MoveData oldData = dataMap.get(p);
						
						final MoveData newData = snapshot(p);
						// Snapshot locations have Y set to 0, so dist is the squared horizontal
						// distance; dist2 rebuilds both points with the stored y to get the
						// squared 3D distance.
						double dist = newData.location.distanceSquared(oldData.location);
						Location newDataLoc = new Location (newData.location.getWorld(), newData.location.getX(), newData.y, newData.location.getZ(), newData.location.getYaw(), newData.location.getPitch());
						Location oldDataLoc = new Location (oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
						double dist2 = newDataLoc.distanceSquared(oldDataLoc);
						
						// This is checked before the snapshot is replaced, so a tick with only
						// vertical movement keeps the older snapshot and its y as the reference.
						if (dist == 0)
							continue;

						dataMap.put(p, newData);

						// The snapshot is still updated while flying, so checks resume from the
						// latest position once flight ends.
						if (p.isFlying())
							continue;

						double speed_multiplier=0;

						// Amplifier 0 is Speed I, giving multiplier 1; each level widens every
						// limit by 0.5, so with Speed II the plain walking limit is 0.22 + 2 * 0.5
						// = 1.22.
						for (PotionEffect s : p.getActivePotionEffects()) {
							if (s.getType().getName().equals("SPEED")) {
								speed_multiplier = s.getAmplifier() + 1;
							}
						}

						// Ground limits apply only when both snapshots are on ground above a
						// non-air block; any other mix uses the airborne limits, which compare
						// horizontal dist.
						if (oldData.onGround && newData.onGround && oldData.solidBelow && newData.solidBelow) {
							if (!oldData.sprinting && !newData.sprinting ) {										
								// Stairs are recognised by the material's data class name
								// containing "stairs", in both snapshots; otherwise soul sand and
								// then the plain limit are tried.
								if (oldData.blockBelow.getData().getTypeName().toLowerCase().contains("stairs") && newData.blockBelow.getData().getTypeName().toLowerCase().contains("stairs")) {
									if (dist2 > 0.45 + (speed_multiplier*0.5))
										continue;
								}
								else if (oldData.blockType == Material.SOUL_SAND && newData.blockType == Material.SOUL_SAND) {
									if (dist2 > 0.052 + (speed_multiplier*0.5))
										continue;
								}
								else {
									if (dist2 > 0.22 + (speed_multiplier*0.5)){
										continue;
									}
								}
							}
							else {
								if (oldData.blockBelow.getData().getTypeName().toLowerCase().contains("stairs") && newData.blockBelow.getData().getTypeName().toLowerCase().contains("stairs")) {
									if (dist2 > 1.85 + (speed_multiplier*0.5))
										continue;
								}
								else if (oldData.blockType == Material.SOUL_SAND && newData.blockType == Material.SOUL_SAND) {
									if (dist2 > 0.066 + (speed_multiplier*0.5))
										continue;
								}
								else {
									if (dist2 > 0.35 + (speed_multiplier*0.5)){
										continue;
									}
								}
							}

						}
						else {
							if (!oldData.sprinting && !newData.sprinting) {
								// Example: without Speed, a walking step whose squared horizontal
								// length exceeds 0.396, about 0.63 blocks, sends the player back.
								if ( dist > 0.396 + (speed_multiplier*0.5)){
								    // Uses the old snapshot's stored y because its location holds
								    // Y 0; removing the entry makes the next tick take the
								    // returned position as a fresh baseline.
								    Location nLoc = new Location (oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
									p.teleport(nLoc);
									dataMap.remove(p);
									continue;
								}
							}
							else {
								// Sprinting in either snapshot selects this wider limit of 1.026
								// squared, about 1.01 blocks.
								if ( dist > 1.026 + (speed_multiplier*0.5)){
								    Location nLoc = new Location (oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
									p.teleport(nLoc);
									dataMap.remove(p);
									continue;
								}
							}
						}
					}	
				}
			}
		}, 1, 1);
	}
	
	/**
	 * Same steps as the tick task for one player, with return in place of continue, so both must
	 * change together to keep the same limits.
	 */
	private void checkMove(Player p){
		if (!dataMap.containsKey(p)){
			dataMap.put(p, snapshot(p));
			return;
		}
		else {
			MoveData oldData = dataMap.get(p);
			MoveData newData = snapshot(p);
			double dist = newData.location.distanceSquared(oldData.location);
			Location newDataLoc = new Location (newData.location.getWorld(), newData.location.getX(), newData.y, newData.location.getZ(), newData.location.getYaw(), newData.location.getPitch());
			Location oldDataLoc = new Location (oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
			double dist2 = newDataLoc.distanceSquared(oldDataLoc);
			
			if (dist == 0)//stationary or floating.
				return;

			dataMap.put(p, newData);

			if (p.isFlying())
				return;

			double speed_multiplier=0;

			for (PotionEffect s : p.getActivePotionEffects()) {
				if (s.getType().getName().equals("SPEED")) {
					speed_multiplier = s.getAmplifier() + 1;
				}
			}
			
			
			if (oldData.onGround && newData.onGround && oldData.solidBelow && newData.solidBelow) {
				if (!oldData.sprinting && !newData.sprinting) {										
					if (oldData.blockBelow.getData().getTypeName().toLowerCase().contains("stairs") && newData.blockBelow.getData().getTypeName().toLowerCase().contains("stairs")) {
						if (dist2 > 0.45 + (speed_multiplier*0.5))
							return;
					}
					else if (oldData.blockType == Material.SOUL_SAND && newData.blockType == Material.SOUL_SAND) {
						if (dist2 > 0.052 + (speed_multiplier*0.5))
							return;
					}
					else {
						if (dist2 > 0.22 + (speed_multiplier*0.5)){
							return;
						}
					}
				}
				else {
					if (oldData.blockBelow.getData().getTypeName().toLowerCase().contains("stairs") && newData.blockBelow.getData().getTypeName().toLowerCase().contains("stairs")) {
						if (dist2 > 1.85 + (speed_multiplier*0.5))
							return;
					}
					else if (oldData.blockType == Material.SOUL_SAND && newData.blockType == Material.SOUL_SAND) {
						if (dist2 > 0.066 + (speed_multiplier*0.5))
							return;
					}
					else {
						if (dist2 > 0.35 + (speed_multiplier*0.5)){
							return;
						}
					}
				}

			}
			else {
				if (!oldData.sprinting && !newData.sprinting) {
					if ( dist > 0.396 + (speed_multiplier*0.5)){
					    Location nLoc = new Location (oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
						p.teleport(nLoc);
						dataMap.remove(p);
						return;
					}
				}
				else {
					if ( dist > 1.026 + (speed_multiplier*0.5)){
					    Location nLoc = new Location (oldData.location.getWorld(), oldData.location.getX(), oldData.y, oldData.location.getZ(), oldData.location.getYaw(), oldData.location.getPitch());
						p.teleport(nLoc);
						dataMap.remove(p);
						return;
					}
				}
			}
		}	
	}
	
	/**
	 * Only AIR counts as empty; any other material directly under the player's block counts as
	 * solid.
	 */
	private static boolean hasSolidBlockBelow(Player p){
		if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR){
			return true;
		}
		return false;
	}

	/**
	 * All fields are read from the player's current state in one call, so one snapshot describes a
	 * single moment.
	 */
	MoveData snapshot(Player p){
		MoveData mData = new MoveData();
		// Y is zeroed so that distances on this location only measure horizontal movement.
		Location nLoc = new Location (p.getLocation().getWorld(), p.getLocation().getX(), 0, p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch());
		mData.location = nLoc;
		mData.blockType = p.getLocation().getBlock().getType();
		mData.blockBelow = p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType();
		mData.y = p.getLocation().getY();
		mData.onGround = p.isOnGround();
		mData.solidBelow = hasSolidBlockBelow(p);
		mData.sprinting = p.isSprinting();
		return mData;
	}

	public static class MoveData {
		Location location;
		Material blockType;
		Material blockBelow;
		double y;
		boolean onGround;
		boolean solidBelow;
		boolean sprinting;
		private static boolean hasHighPing(Player p){
			// A ping of 200 or more counts as high; since getPing returns 0 on failure, a failed
			// read counts as low.
			if (getPing(p) >= 200){
				return true;
			}
			return false;
		}
		public static int getPing(Player p) {// Reads the ping field of the server-side player handle via reflection.
			String version = Bukkit.getServer().getClass().getPackage().getName();
			// Keeps the text after the last dot of the server class's package name, the segment
			// used to build the CraftPlayer class name.
			version = version.substring(version.lastIndexOf(".") + 1, version.length());
			try {
				Class<?> c = Class.forName("org.bukkit.craftbukkit." + version + ".entity.CraftPlayer");
				Object craftPlayer = c.cast(p);
				Method method = craftPlayer.getClass().getMethod("getHandle");
				Object entityPlayer = method.invoke(craftPlayer);
				Field f = entityPlayer.getClass().getDeclaredField("ping");
				return f.getInt(entityPlayer);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}
}
