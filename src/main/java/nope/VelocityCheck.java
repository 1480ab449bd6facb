/*
 * Flags players who seem to take too little knockback: on an entity-attack hit it records the
 * player's location, then four ticks later measures how far they moved and broadcasts a message
 * when the move is short. Players on fire are skipped at both points.
 */
package nope;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public final class VelocityCheck
extends Check
{
 public VelocityCheck()
 {
     super(CheckType.VELOCITY);
 }
 
 @Override
 public final void handle(EntityDamageByEntityEvent event)
 {
     if ((event.getEntity() instanceof Player) && (event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK))
     {
         Player player = (Player)event.getEntity();
         if (player.getFireTicks() > 0) return;
         
         final Location firstLoc = player.getLocation();
         // Compare the position a few ticks after the hit to see whether knockback was taken
         Bukkit.getScheduler().runTaskLater(PluginHolder.getPlugin(), new Runnable()
         {
             @Override
             public final void run()
             {
                 if (player.getFireTicks() > 0) return;
                 
                 Location secondLoc = player.getLocation();
                 
                 double dist1 = firstLoc.distance(secondLoc);
                 double dist2 = Math.abs(firstLoc.getY() - secondLoc.getY());
                 
                 // Either test alone flags: a 1.0-block move with a 0.3 rise passes the distance
                 // test but fails the vertical one.
                 if ((dist1 < 0.8) || (dist2 < 0.4)) Bukkit.broadcastMessage("\u00a76\u00a7lhekss");
             }
         }, 4L);
     }
 }
}
