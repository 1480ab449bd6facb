package nope;

import org.junit.jupiter.api.Test;

class PingSpoofTest extends ConsoleCase {
    @Test
    void aPingOverTheMaximumAlertsStaff() throws Exception {
        join("Bob");
        // A ping of 50 is under the maximum; 900 is over it.
        run("set Bob ping 50", "packet Bob KEEP_ALIVE", "wait 100");
        notSaw("Ping Spoof");

        run("set Bob ping 900", "packet Bob KEEP_ALIVE");
        saw("[Staff] Phoenix: Bob failed Ping Spoof check [VL: 1.0] [Ping: 900] [Info: 900]");
    }

    @Test
    void aPlayerWithTheBypassPermissionIsNotChecked() throws Exception {
        join("Bob");
        run("perm Bob phoenix.bypass.pingspoof", "set Bob ping 900", "packet Bob KEEP_ALIVE", "wait 100");
        notSaw("Ping Spoof");
    }

    @Test
    void aPlayerBackFromDeathIsSparedForTenSeconds() throws Exception {
        join("Bob");
        // The alive packet right after death and one 100 ms later are both inside the 10 s grace.
        run("set Bob ping 900", "set Bob dead true", "packet Bob KEEP_ALIVE", "set Bob dead false", "packet Bob KEEP_ALIVE",
                "wait 100", "packet Bob KEEP_ALIVE", "wait 100");
        notSaw("Ping Spoof");
    }
}
