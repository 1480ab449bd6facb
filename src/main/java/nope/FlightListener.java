/*
 * Detects players who stay airborne by rising too long or by falling too slowly, and runs the
 * shared flight check on each suspect move. Move events drive two per-player maps: one records
 * where and when a rise began and schedules a delayed recheck, the other samples fall distances
 * across successive descending moves. Velocity events open a short window during which moves are
 * ignored, and velocity, join and quit events clear the stored state. A flagged player may be
 * teleported back to the recorded position and damaged, and an alert is always sent.
 */
package nope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.util.Vector;

public final class FlightListener
  extends Check
{
  /**
   * Per player, the time in milliseconds until which move checks are skipped, set by
   * handle(PlayerVelocityEvent).
   */
  private HashMap<Player, Long> velocityCooldowns;
  /**
   * Per player, fall samples collected over consecutive descending moves that have a nonzero fall
   * distance.
   */
  private HashMap<Player, FallTracker> fallTrackers;
  /**
   * Per player, the start of the current rise; an entry lives until the player descends, lands,
   * enters liquid, climbs, flies or is flagged.
   */
  HashMap<Player, LocationTask> midairStates;
  private Random random;
  
  public FlightListener()
  {
    super(CheckType.FLIGHT);
    this.velocityCooldowns = new HashMap();
    this.fallTrackers = new HashMap();
    this.midairStates = new HashMap();
    this.random = new Random();
  }
  
  @Override
  public final void handle(PlayerVelocityEvent e)
  {
    // Clears both trackers so the push itself is not measured as a rise or a glide.
    if (this.midairStates.containsKey(e.getPlayer())) {
      this.midairStates.remove(e.getPlayer());
    }
    if (this.fallTrackers.containsKey(e.getPlayer())) {
      this.fallTrackers.remove(e.getPlayer());
    }
    // Moves are ignored for 700 ms after this event, e.g. a push at time 10000 exempts moves until
    // 10700.
    this.velocityCooldowns.put(e.getPlayer(), Long.valueOf(System.currentTimeMillis() + 
      700L));
  }
  
  private static boolean isInLiquid(Player p)
  {
    Material feetType = p.getLocation().getBlock().getType();
    Material belowType = new Location(p.getWorld(), p.getLocation().getX(), p
      .getLocation().getY() - 1.0D, p.getLocation().getZ()).getBlock().getType();
    if ((feetType == Material.STATIONARY_LAVA) || (feetType == Material.STATIONARY_WATER) || 
      (belowType == Material.STATIONARY_LAVA) || (belowType == Material.STATIONARY_WATER)) {
      return true;
    }
    return false;
  }
  
  private static boolean isOnLadder(Player p)
  {
    Material feetType = p.getLocation().getBlock().getType();
    Material headType = new Location(p.getWorld(), p.getLocation().getX(), p
      .getLocation().getY() + 1.0D, p.getLocation().getZ()).getBlock().getType();
    if ((feetType == Material.VINE) || (feetType == Material.LADDER) || 
      (headType == Material.VINE) || (headType == Material.LADDER)) {
      return true;
    }
    return false;
  }
  
  @Override
  public final void handle(PlayerQuitEvent e)
  {
    if (this.midairStates.containsKey(e.getPlayer())) {
      this.midairStates.remove(e.getPlayer());
    }
    this.fallTrackers.remove(e.getPlayer());
    this.velocityCooldowns.remove(e.getPlayer());
  }
  
  @Override
  public final void handle(PlayerJoinEvent e)
  {
    // Drops any midair entry that is still keyed to this player object when they join.
    if (this.midairStates.containsKey(e.getPlayer())) {
      this.midairStates.remove(e.getPlayer());
    }
  }
  
  @Override
  public final void handle(PlayerMoveEvent e)
  {
    // Exemptions come first, so an exempt player never gains tracker state from this event.
    if (!CheckType.FLIGHT.isEnabled()) {
      return;
    }
    final Player p = e.getPlayer();
    if ((p.hasPermission(CheckType.FLIGHT.permission)) || (p.isOp())) {
      return;
    }
    if (p.getGameMode() == GameMode.CREATIVE) {
      return;
    }
    // Legitimate flight resets both trackers so that state from before flying cannot flag
    // afterwards.
    if (p.isFlying())
    {
      if (this.midairStates.containsKey(p)) {
        this.midairStates.remove(p);
      }
      if (this.fallTrackers.containsKey(p)) {
        this.fallTrackers.remove(p);
      }
      return;
    }
    Material feetType = p.getLocation().getBlock().getType();
    Material belowType = new Location(p.getWorld(), p.getLocation().getX(), p
      .getLocation().getY() - 1.0D, p.getLocation().getZ()).getBlock().getType();
    // Standing in or just above still water or lava counts as supported and resets tracking.
    if ((feetType == Material.STATIONARY_LAVA) || (feetType == Material.STATIONARY_WATER) || 
      (belowType == Material.STATIONARY_LAVA) || (belowType == Material.STATIONARY_WATER))
    {
      if (this.midairStates.containsKey(p)) {
        this.midairStates.remove(p);
      }
      if (this.fallTrackers.containsKey(p)) {
        this.fallTrackers.remove(p);
      }
      return;
    }
    feetType = p.getLocation().getBlock().getType();
    Material headType = new Location(p.getWorld(), p.getLocation().getX(), p
      .getLocation().getY() + 1.0D, p.getLocation().getZ()).getBlock().getType();
    // A vine or ladder at the feet or at head height also counts as support.
    if ((feetType == Material.VINE) || (feetType == Material.LADDER) || 
      (headType == Material.VINE) || (headType == Material.LADDER))
    {
      if (this.midairStates.containsKey(p)) {
        this.midairStates.remove(p);
      }
      if (this.fallTrackers.containsKey(p)) {
        this.fallTrackers.remove(p);
      }
      return;
    }
    if (p.isOnGround())
    {
      if (this.midairStates.containsKey(p)) {
        this.midairStates.remove(p);
      }
      if (this.fallTrackers.containsKey(p)) {
        this.fallTrackers.remove(p);
      }
      return;
    }
    if (this.velocityCooldowns.containsKey(p))
    {
      // The check is skipped while the window is open; once it has expired the entry is removed
      // and checks resume.
      if (this.velocityCooldowns.get(p).longValue() >= System.currentTimeMillis()) {
        return;
      }
      this.velocityCooldowns.remove(p);
    }
    // A second rising move at least 500 ms after the rise began flags the player without waiting
    // for the scheduled task.
    if ((this.midairStates.containsKey(p)) && 
      (e.getTo().getY() > e.getFrom().getY()) && 
      (this.midairStates.get(p).time + 500L <= System.currentTimeMillis()))
    {
      CheckResult result = Check.runCheck(p, CheckType.FLIGHT);
      if (result.isCancelled())
      {
        // Returns the player to the block-floored position where the rise started.
        p.teleport(this.midairStates.get(p).location);
        p.damage(4.0D);
      }
      CheckInfo info = new CheckInfo(CheckType.FLIGHT, 
        p.getName(), -1, "type:'midair', taskID:'" + 
        this.midairStates.get(p).taskId + "'", 1.0F);
      if (result.isNotify()) {
        ViolationTracker.sendAlert(info, true);
      } else {
        ViolationTracker.sendAlert(info, false);
      }
      // Removing the state makes the scheduled task see no entry or a different taskId, so it does
      // nothing, and the next upward move starts a fresh state.
      this.midairStates.remove(p);
    }
    // Only descending moves with accumulated fall distance feed the glide tracker.
    if ((e.getTo().getY() < e.getFrom().getY()) && (p.getFallDistance() != 0.0D)) {
      if (!this.fallTrackers.containsKey(p))
      {
        FallTracker tracker = new FallTracker();
        Location loc = p.getLocation();
        // Floors Y and then lowers it in steps of 0.05 while the block under the location is air,
        // for at most 100 steps, so it drops by no more than 5 blocks; this is the teleport target
        // if a glide is flagged.
        loc.setY(Math.floor(loc.getY()));
        for (int tI = 0; tI < 100; tI++) {
          if (loc.getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR) {
            loc.setY(loc.getY() - 0.05D);
          }
        }
        tracker.location = loc;
        tracker.fallDistances.add(Float.valueOf(p.getFallDistance()));
        this.fallTrackers.put(p, tracker);
      }
      else if (!this.fallTrackers.get(p).checked)
      {
        // Three samples are compared, then the tracker either gets flagged or is discarded.
        if (this.fallTrackers.get(p).fallDistances
          .size() >= 3)
        {
          float distance0 = this.fallTrackers.get(p).fallDistances
            .get(0).floatValue();
          float distance1 = this.fallTrackers.get(p).fallDistances
            .get(1).floatValue();
          float distance2 = this.fallTrackers.get(p).fallDistances
            .get(2).floatValue();
          // The growth of fall distance between samples, e.g. 0.1, 0.4, 0.9 gives val1 0.3 and
          // val2 0.5; too little growth means a slow descent.
          float val1 = distance1 - distance0;
          float val2 = distance2 - distance1;
          // Falling slower than either configured threshold counts as gliding
          if ((val1 < PluginHolder.getConfig().getDouble("flight.values.fallspeed1")) || 
            (val2 < PluginHolder.getConfig().getDouble("flight.values.fallspeed2")))
          {
            CheckResult result = Check.runCheck(p, CheckType.FLIGHT);
            if (result.isCancelled())
            {
              p.teleport(this.fallTrackers.get(p).location);
              p.damage(8.0D);
            }
            CheckInfo info = new CheckInfo(CheckType.FLIGHT, 
              p.getName(), -1, "type:'glide', val1:'" + val1 + 
              "', val2:'" + val2 + "'", 1.0F);
            if (result.isNotify()) {
              ViolationTracker.sendAlert(info, true);
            } else {
              ViolationTracker.sendAlert(info, false);
            }
            // Marks the tracker so the next descending move takes the else branch below, which
            // removes it, and a new tracker then starts sampling.
            this.fallTrackers.get(p).checked = true;
          }
          else
          {
            // A normal descent drops the tracker so later falls are sampled again from the start.
            this.fallTrackers.remove(p);
          }
        }
        else
        {
          FallTracker tracker = this.fallTrackers.get(p);
          tracker.fallDistances.add(Float.valueOf(p.getFallDistance()));
          this.fallTrackers.put(p, tracker);
        }
      }
      else {
        this.fallTrackers.remove(p);
      }
    }
    if (e.getTo().getY() > e.getFrom().getY())
    {
      if (!this.midairStates.containsKey(p))
      {
        // Created only on the first upward move of a rise, so later upward moves keep the original
        // time and location.
        final LocationTask state = new LocationTask(this);
        state.location = p.getLocation();
        state.location.setY(Math.floor(state.location.getY()));
        state.time = System.currentTimeMillis();
        // A random id tags this rise so the delayed task can tell whether its own state is still
        // the current one.
        state.taskId = this.random.nextInt(999999);
        this.midairStates.put(p, state);
        // Runs 40 server ticks later and flags the player only if the same rise was never ended by
        // a descent, landing or other reset.
        Bukkit.getScheduler().runTaskLater(PluginHolder.getPlugin(), 
          new Runnable()
        {
          public final void run()
          {
            if ((FlightListener.this.midairStates.containsKey(p)) && 
              (FlightListener.this.midairStates
              .get(p).taskId == state.taskId))
            {
              FlightListener.this.midairStates.remove(p);
              CheckResult result = Check.runCheck(p, CheckType.FLIGHT);
              if (result.isCancelled())
              {
                p.teleport(state.location);
                p.damage(4.0D);
              }
              CheckInfo info = new CheckInfo(CheckType.FLIGHT, 
                p.getName(), -1, "type:'midair', taskID:'" + 
                state.taskId + "'", 1.0F);
              if (result.isNotify()) {
                ViolationTracker.sendAlert(info, true);
              } else {
                ViolationTracker.sendAlert(info, false);
              }
            }
          }
        }, 40L);
      }
    }
    else if ((e.getTo().getY() < e.getFrom().getY()) && 
      (this.midairStates.containsKey(p))) {
      // Any downward move ends the rise, which also disarms the pending task.
      this.midairStates.remove(p);
    }
  }
  
  /**
   * A rise start: the floored location to teleport back to, the start time in milliseconds and the
   * task id.
   */
  final class LocationTask {
    private FlightListener data;
    private Location location;
    private long time;
    private int taskId;

    LocationTask(FlightListener data) {
    }
  }
  
  /**
   * Glide sampling state: the start location, fall distances in order, and whether a flag has
   * already been raised for this fall.
   */
  public static class FallTracker
  {
    public Location location;
    public ArrayList<Float> fallDistances;
    private Vector velocity;
    public boolean checked;
    
    FallTracker()
    {
      this.fallDistances = new ArrayList();
      this.velocity = new Vector(0, 0, 0);
      this.checked = false;
    }
    
    /**
     * Returns true only when the material's numeric id is one of six fixed values.
     */
    public static boolean isFlightItem(Material type)
    {
      int itemID = type.getId();
      if ((itemID == 333) || (itemID == 444) || (itemID == 445) || 
        (itemID == 446) || (itemID == 447) || (itemID == 448)) {
        return true;
      }
      return false;
    }
  }
}
