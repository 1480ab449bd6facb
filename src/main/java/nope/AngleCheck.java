/*
 * Flags players whose view direction, when they damage a living entity, points away from that
 * entity. The handler works out the yaw and pitch needed to look from the attacker's eyes to the
 * target's eyes. It takes the normalized difference from the player's actual rotation and scales
 * it by distance into one offset score. The score is compared with three configured thresholds,
 * and each band sends an alert of rising level. The upper two bands may also cancel the damage,
 * depending on the result of runCheck.
 */
package nope;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.util.Vector;

public final class AngleCheck extends Check
{
    public AngleCheck()
    {
        super(CheckType.ANGLE);
    }

    @Override
    public final void handle(EntityDamageByEntityEvent e)
    {
        if(!CheckType.ANGLE.isEnabled())
        {
            return;
        }

        if(e.getDamager() instanceof Player && e.getEntity() instanceof LivingEntity)
        {
            Player player = (Player) e.getDamager();

            // Players holding the check's permission skip the whole computation.
            if(player.hasPermission(CheckType.ANGLE.permission))
            {
                return;
            }

            LivingEntity damaged = (LivingEntity) e.getEntity();
            // Both points are raised to eye height so the angles are measured from eye to eye.
            Location entityLoc = damaged.getLocation().add(0, damaged.getEyeHeight(), 0);
            Location playerLoc = player.getLocation().add(0, player.getEyeHeight(), 0);

            // The Vector only holds two numbers here: x is yaw and y is pitch, both in degrees,
            // not a direction.
            Vector playerRotation = new Vector(playerLoc.getYaw(), playerLoc.getPitch(), 0);

            double dx =entityLoc.getX()-playerLoc.getX();
            double dy =entityLoc.getY()-playerLoc.getY();
            double dz =entityLoc.getZ()-playerLoc.getZ();
            double distanceXZ = Math.sqrt(dx*dx+dz*dz);
            // atan2 measures the angle from the +X axis, and subtracting 90 gives a yaw where 0
            // faces +Z; for example, dx=0 and dz=1 gives 90-90=0.
            float playerPossibleYaw = (float)(Math.atan2(dz, dx) * 180 / Math.PI)-90;
            // Negated so that a target above eye level (dy>0) gives a negative pitch, matching a
            // player looking up.
            float playerPossiblePitch = (float)-(Math.atan2(dy,distanceXZ) * 180 / Math.PI);
            Vector expectedRotation = new Vector(playerPossibleYaw, playerPossiblePitch, 0);

            double offsetYaw = AngleUtil.INSTANCE.normalize(playerRotation.getX()-expectedRotation.getX());
            double offsetPitch = AngleUtil.INSTANCE.normalize(playerRotation.getY()-expectedRotation.getY());

            double horizontal = Math.abs(Math.sqrt((entityLoc.getX()-playerLoc.getX())*(entityLoc.getX()-playerLoc.getX())+(entityLoc.getZ()-playerLoc.getZ())*(entityLoc.getZ()-playerLoc.getZ())));
            double distance = playerLoc.distance(entityLoc);

            // Angle errors are weighted by distance, so the same error scores higher at range; for
            // example, a 10 degree yaw error with horizontal 3, distance 3 and eyes level gives
            // 90, and the vertical term is 0.
            double horizontalOffset=offsetYaw*horizontal*distance;
            double vertical = offsetPitch*Math.abs(entityLoc.getY()-playerLoc.getY())*distance;

            double offset=0;

            offset+=Math.abs(horizontalOffset);
            offset+=Math.abs(vertical);

            FileConfiguration fc = PluginHolder.getConfig();
            // One is subtracted because the comparison below uses >=; a configured 5 triggers once
            // the stored count reaches 4.
            int kick = fc.getInt(CheckType.ANGLE.configPaths[0]) - 1;
            double highChance = fc.getDouble(CheckType.ANGLE.configPaths[1]);
            double medChance = fc.getDouble(CheckType.ANGLE.configPaths[2]);
            double lowChance = fc.getDouble(CheckType.ANGLE.configPaths[3]);

            CheckResult result = runCheck(player, CheckType.ANGLE);

            // All bounds are strict, so an offset exactly equal to a threshold matches none of the
            // bands. The lowest band only sends a level 1 alert and never cancels the damage.
            if(offset>lowChance&&offset<medChance)
            {
                CheckInfo info = new CheckInfo(CheckType.ANGLE, player.getName(), 1, (float) offset+"", 1f);
                if(result.isNotify())
                {
                    ViolationTracker.sendAlert(info, true);
                }
                else
                {
                    ViolationTracker.sendAlert(info, false);
                }
                return;
            }

            if(offset>medChance&&offset<highChance)
            {
                if(result.isCancelled())
                {
                    e.setCancelled(true);
                }
                CheckInfo info = new CheckInfo(CheckType.ANGLE, player.getName(), 2, (float) offset+"", 1f);
                if(result.isNotify())
                {
                    ViolationTracker.sendAlert(info, true);
                }
                else
                {
                    ViolationTracker.sendAlert(info, false);
                }
                return;
            }

            if(offset>highChance)
            {
                if(result.isCancelled())
                {
                    e.setCancelled(true);
                }
                // At or above the kick count, the alert is sent with true whatever runCheck's
                // notify flag says.
                if(ViolationTracker.getEntry(player).getValue(CheckType.ANGLE)>=kick)
                {
                    ViolationTracker.sendAlert(new CheckInfo(CheckType.ANGLE, player.getName(), 3, (float) offset+"", 1f), true);
                    return;
                }
                CheckInfo info = new CheckInfo(CheckType.ANGLE, player.getName(), 3, (float) offset+"", 1f);
                if(result.isNotify())
                {
                    ViolationTracker.sendAlert(info, true);
                }
                else
                {
                    ViolationTracker.sendAlert(info, false);
                }
            }
        }
    }
}
