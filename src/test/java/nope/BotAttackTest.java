package nope;

import org.junit.jupiter.api.Test;

class BotAttackTest extends ConsoleCase {
    @Test
    void aBurstOfLoginsBlocksLoginPacketsUntilTheyStop() throws Exception {
        join();
        // Six logins at once count as a burst.
        for (int login = 0; login < 6; login++) run("prelogin bot" + login);
        run("packet bot0 LOGIN_START");
        saw("[blocked bot0] LOGIN_START");

        // After 3.1 s without logins the block lifts, and staff hear how many were blocked.
        run("wait 3100", "packet bot1 LOGIN_START");
        saw("[Staff] Phoenix: 2 login attempts blocked in the last second");
        notSaw("[blocked bot1]");
    }

    @Test
    void loginsSpacedOutPass() throws Exception {
        join();
        // 250 ms between logins is slow enough to pass.
        for (int login = 0; login < 6; login++) run("prelogin player" + login, "wait 250");
        run("packet player0 LOGIN_START");
        notSaw("[blocked");
    }
}
