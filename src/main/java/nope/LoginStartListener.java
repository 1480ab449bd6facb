/*
 * While the owner's attacking flag is set, counts each received packet of the registered types in
 * counters held on the owner, reports the running count to staff at most once a second, and
 * cancels the packet. The flag clears when a 3-second window ends with fewer than 3 packets
 * counted.
 */
package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.plugin.Plugin;

final class LoginStartListener extends PacketAdapter {
   private BotAttackFilter owner;

   LoginStartListener(BotAttackFilter owner, Plugin plugin, PacketType... types) {
      super(plugin, types);
      this.owner = owner;
   }

   public final void onPacketReceiving(PacketEvent event) {
      if (CheckType.BOT_ATTACK.isEnabled()) {
         if (this.owner.attacking) {
            // packetCount feeds the 3-second release check and warningCount feeds the staff
            // report; each is reset on its own schedule.
            this.owner.packetCount++;
            this.owner.warningCount++;
            long warningDeadline = this.owner.lastWarningTime + 1000L;
            // Report the number of packets seen at most once per second
            if (warningDeadline < System.currentTimeMillis()) {
               this.owner.lastWarningTime = System.currentTimeMillis();
               ViolationTracker.notifyStaff(this.owner.warningCount + CheckType.BOT_ATTACK.configPaths[0]);
               this.owner.warningCount = 0;
            }

            if (this.owner.lastCheckTime + 3000L < System.currentTimeMillis()) {
               this.owner.lastCheckTime = System.currentTimeMillis();
               // The count includes the current packet, so two packets in a window clears the
               // flag.
               if (this.owner.packetCount < 3) {
                  this.owner.attacking = false;
               }

               this.owner.packetCount = 0;
            }

            if (this.owner.lastCheckTime + 10000L < System.currentTimeMillis()) {
               this.owner.lastCheckTime = System.currentTimeMillis();
               this.owner.attacking = false;
               this.owner.packetCount = 0;
            }

            // Checked after the window resets, so the packet that ends an attack is let through.
            if (this.owner.attacking) {
               event.setCancelled(true);
            }
         }

      }
   }
}
