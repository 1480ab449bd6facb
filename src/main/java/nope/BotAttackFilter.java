package nope;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

/**
 * Blocks login packets while connection attempts come faster than the config allows.
 */
public final class BotAttackFilter extends Check {
    /**
     * Shared with LoginStartListener, which counts and cancels login packets while attacking is
     * true.
     */
    boolean attacking;
    int packetCount;
    int warningCount;
    long lastWarningTime;
    long lastCheckTime;

    private int loginCount;
    private long loginTime;

    public BotAttackFilter() {
        super(CheckType.BOT_ATTACK);
    }

    @Override
    public void register() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new LoginStartListener(this,
                PluginHolder.getPlugin(), PacketType.Login.Client.START));
    }

    // Counts the connection attempts of each second; past the limit an attack starts
    @Override
    public void handle(AsyncPlayerPreLoginEvent e) {
        long now = System.currentTimeMillis();
        // A window lasts one second from its first login; a login after that opens a new window
        // with the count at zero.
        if (loginTime + 1000L < now) {
            loginTime = now;
            loginCount = 0;
        }
        // Counters reset only when an attack starts, so more logins during an attack do not
        // restart its timers.
        if (++loginCount > PluginHolder.getConfig().getInt("botattack.values.max-logins") && !attacking) {
            attacking = true;
            packetCount = 0;
            warningCount = 0;
            lastWarningTime = now;
            lastCheckTime = now;
        }
    }
}
