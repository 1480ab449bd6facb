/*
 * Drives spam detection through console-style commands and checks who receives staff alerts, how
 * the violation count in those alerts grows and resets, and how often alerts are sent compared
 * with chat cancellations. Each test joins players, runs chat and wait steps, and then searches
 * the recorded output.
 */
package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AlertTest extends ConsoleCase {
    @Test
    void staffSeeEachViolationWithItsCount() throws Exception {
        // Carl takes no part in the chat, and the test expects no output marked with his name.
        join("Bob", "Carl");
        // The 1100 wait splits the chat into two bursts; each burst yields one alert, first at VL
        // 1.0 and then at VL 2.0.
        run("chat Bob hi", "chat Bob hi", "wait 1100", "chat Bob hi", "chat Bob hi");
        saw("[Staff] Phoenix: Bob failed Spam check [VL: 1.0] [Ping: 0]");
        saw("[Staff] Phoenix: Bob failed Spam check [VL: 2.0] [Ping: 0]");
        assertEquals(2, count("[cancelled] AsyncPlayerChatEvent"));
        notSaw("[Carl]");
    }

    @Test
    void alertsGoOutAtMostOncePerDelay() throws Exception {
        join("Bob");
        // Three quick messages cancel two chats but produce one alert, because the second
        // violation falls inside the alert delay. The alert shows the ping of 1 set here.
        run("set Bob ping 1", "chat Bob hi", "chat Bob hi", "chat Bob hi");
        assertEquals(2, count("[cancelled] AsyncPlayerChatEvent"));
        assertEquals(1, count("[Staff] Phoenix: Bob failed Spam check"));
        saw("[VL: 1.0] [Ping: 1]");
    }

    @Test
    void theCountFallsBackToZeroTenSecondsAfterTheLastViolation() throws Exception {
        join("Bob");
        // An 11500 wait is longer than ten seconds, so the second burst reports VL 1.0 again
        // instead of 2.0.
        run("chat Bob hi", "chat Bob hi", "wait 11500", "chat Bob hi", "chat Bob hi");
        assertEquals(2, count("failed Spam check [VL: 1.0]"));
    }

    @Test
    void withNotifyOffTheActionIsStillCancelled() throws Exception {
        join("Bob");
        // Replaces the notify true text with notify false, so cancellation stays on while alerts
        // stop.
        config("spam:\n  enabled: true\n  cancel: true\n  notify: true", "spam:\n  enabled: true\n  cancel: true\n  notify: false");
        run("chat Bob hi", "chat Bob hi");
        saw("[cancelled] AsyncPlayerChatEvent");
        notSaw("[Staff] Phoenix");
    }

    @Test
    void staffAreOpsAndHoldersOfTheNotificationPermission() throws Exception {
        join("Bob", "Mod");
        run("perm Mod phoenix.notification", "chat Bob hi", "chat Bob hi");
        saw("[Staff] Phoenix: Bob failed Spam check");
        saw("[Mod] Phoenix: Bob failed Spam check");

        // After notifications are turned off, Mod's count stays at the single alert received
        // before the change.
        config("notification:\n  enabled: true", "notification:\n  enabled: false");
        run("wait 1100", "chat Bob hi");
        assertEquals(1, count("[Mod] Phoenix"));
    }
}
