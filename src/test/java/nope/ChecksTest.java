package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Each check from the events of a running server; players join at 0.5 64 0.5 looking along +z. */
class ChecksTest extends ConsoleCase {
    @Test
    void angleHitOffTheLineOfSight() throws Exception {
        join("Bob");
        // The first zombie is in front and passes. The one behind fails; the swing keeps NoSwing
        // from cancelling that hit.
        run("spawn ZOMBIE 0.5 64 2.5", "attack Bob 3", "wait 1100", "spawn ZOMBIE 0.5 64 -2.5", "packet Bob ARM_ANIMATION", "attack Bob 5");
        assertEquals(1, count("failed Angle check"));
        saw("[Staff] Phoenix: Bob failed Angle check [VL: 1.0] [Ping: 0] [Chance: High] [Info: 1620.0]");
    }

    @Test
    void anglePastTheKickCountAlertsEvenWithNotifyOff() throws Exception {
        join("Bob");
        config("angle:\n  enabled: true\n  cancel: true\n  notify: true", "angle:\n  enabled: true\n  cancel: true\n  notify: false");
        run("spawn ZOMBIE 0.5 64 -2.5");
        // Four hits stay below the alert count. The fifth alerts even though notify is off.
        for (int hit = 0; hit < 4; hit++) run("attack Bob 3");
        notSaw("Angle");
        run("attack Bob 3");
        saw("[Staff] Phoenix: Bob failed Angle check [VL: 5.0] [Ping: 0] [Chance: High]");
    }

    @Test
    void noSwingCancelsAHitWithoutArmAnimation() throws Exception {
        join("Bob");
        // The second hit without a swing is the one cancelled.
        run("spawn ZOMBIE 0.5 64 2.5", "attack Bob 3", "attack Bob 3");
        assertEquals(1, count("[cancelled] EntityDamageByEntityEvent"));
        run("packet Bob ARM_ANIMATION", "attack Bob 3");
        assertEquals(1, count("[cancelled] EntityDamageByEntityEvent"));
    }

    @Test
    void noSwingTurnedOffLetsEveryHitThrough() throws Exception {
        join("Bob");
        config("noswing:\n  enabled: true", "noswing:\n  enabled: false");
        run("spawn ZOMBIE 0.5 64 2.5", "attack Bob 3", "attack Bob 3", "attack Bob 3");
        notSaw("[cancelled]");
    }

    @Test
    void badPacketsOverTheLimitAreBlockedAndReported() throws Exception {
        join("Bob");
        // Only the 25th packet in the second is blocked. The report comes with the next packet
        // after the wait.
        for (int packet = 0; packet < 25; packet++) run("packet Bob POSITION");
        assertEquals(1, count("[blocked Bob] POSITION"));
        run("wait 1100", "packet Bob POSITION_LOOK");
        saw("[Staff] Phoenix: Bob failed Bad Packets check [VL: 1.0] [Ping: 0] [Info: Sent 24 packets in 1 seconds]");
    }

    @Test
    void fastBowShotSoonerThanItCharges() throws Exception {
        join("Bob");
        // Only the weak shot 200 ms after the last is cancelled.
        run("shoot Bob 0.1", "wait 200", "shoot Bob 0.1", "shoot Bob 1.0");
        assertEquals(1, count("[cancelled] EntityShootBowEvent"));
        saw("[Staff] Phoenix: Bob failed Fast Bow check [VL: 1.0] [Ping: 0] [Info: Shot the bow faster than it charges]");
    }

    @Test
    void headRollIsTurnedBack() throws Exception {
        join("Bob");
        // Pitch 120 is past straight down, so the player is put back at the same spot.
        run("move Bob 0.5 64 0.5 0 120");
        saw("[teleport Bob] 0.5 64.0 0.5");
        saw("[Staff] Phoenix: Bob failed Head Roll check");
        run("wait 1100", "move Bob 0.5 64 0.5");
        assertEquals(1, count("Head Roll"));
    }

    @Test
    void impossibleInteractWithALiquid() throws Exception {
        join("Bob");
        // A boat on water and a stick on the block below pass; only the stick on water is
        // cancelled.
        run("block 0 64 2 WATER", "set Bob hand BOAT", "click Bob RIGHT_CLICK_BLOCK 0 64 2", "set Bob hand STICK",
                "click Bob RIGHT_CLICK_BLOCK 0 63 2", "click Bob RIGHT_CLICK_BLOCK 0 64 2");
        assertEquals(1, count("[cancelled] PlayerInteractEvent"));
        saw("[Staff] Phoenix: Bob failed Impossible Interact check [VL: 1.0] [Ping: 0] [Info: Interacted with a liquid]");
    }

    @Test
    void suspiciousCombatShowsStaffTheClickStatistics() throws Exception {
        join("Bob");
        run("move Bob 0.5 64 0.5 360 0", "spawn ZOMBIE 0.5 64 2.5", "attack Bob 3", "packet Bob ARM_ANIMATION", "packet Bob ARM_ANIMATION",
                "packet Bob USE_ENTITY 3 ATTACK");
        // The statistics come out on the ninth hit, not before.
        for (int hit = 0; hit < 8; hit++) run("attack Bob 3");
        notSaw("successfulClick");
        run("attack Bob 3");
        saw("[Staff] Phoenix: successfulClick: 1");
        saw("[Staff] Phoenix: clickCount :2");
        saw("[Staff] Phoenix: value1: 1.0");
        // Looking straight at a target of his own eye height, a full turn of yaw off the [-180, 180) range
        saw("[Staff] Phoenix: value2: 100.0%");
        notSaw("[Bob] ");
    }

    @Test
    void moreInventoryStopsWalkingWithItemsInAChest() throws Exception {
        join("Bob");
        // Walking with an empty open inventory passes. With an item in it the move is cancelled
        // and the inventory closed.
        run("inv Bob open", "move Bob 1.5 64 0.5", "inv Bob open DIAMOND_SWORD", "move Bob 2.5 64 0.5");
        assertEquals(1, count("[cancelled] PlayerMoveEvent"));
        saw("[inventory Bob] closed");
    }

    @Test
    void speedInTheAirIsTeleportedBack() throws Exception {
        join("Bob");
        // Half a block in 250 ms through the air passes. Two blocks is sent back to the last
        // accepted spot.
        run("set Bob ground false", "wait 250", "move Bob 1 64 0.5", "wait 250");
        notSaw("[teleport");
        run("move Bob 3 64 0.5", "wait 250");
        saw("[teleport Bob] 1.0 64.0 0.5");
    }

    @Test
    void velocityTakenOrNotAfterAHit() throws Exception {
        join("Alice", "Bob");
        // Bob moves after the first hit, so no message. After the second hit he stays put and the
        // broadcast goes out.
        run("attack Alice Bob", "wait 100", "move Bob 0.5 64.5 1.5", "wait 300");
        notSaw("hekss");
        run("packet Alice ARM_ANIMATION", "attack Alice Bob", "wait 600");
        saw("[broadcast] hekss");
    }

    @Test
    void flightRisingForOverHalfASecond() throws Exception {
        join("Bob");
        // Still rising 600 ms later is sent back to where the rise was first seen, with damage.
        run("set Bob ground false", "move Bob 0.5 65 0.5", "wait 600", "move Bob 0.5 66 0.5");
        saw("[teleport Bob] 0.5 65.0 0.5");
        saw("[damage Bob] 4.0");
        saw("[Staff] Phoenix: Bob failed Flight check [VL: 1.0] [Ping: 0] [Info: type:'midair'");
    }

    @Test
    void flightStillUpTwoSecondsLater() throws Exception {
        join("Bob");
        // Hovering is tolerated for 1.9 s but not for 2.9 s.
        run("set Bob ground false", "move Bob 0.5 65.5 0.5", "wait 1900");
        notSaw("[teleport");
        run("wait 1000");
        saw("[teleport Bob] 0.5 65.0 0.5");
        saw("failed Flight check");
    }

    @Test
    void flightGlidingDown() throws Exception {
        join("Bob");
        run("set Bob ground false", "move Bob 0.5 70 0.5");
        // Falling 0.05 per move counts as gliding.
        for (double y = 69.95; y > 69.7; y -= 0.05) run("move Bob 0.5 " + y + " 0.5");
        saw("[damage Bob] 8.0");
        saw("[Staff] Phoenix: Bob failed Flight check [VL: 1.0] [Ping: 0] [Info: type:'glide'");
    }

    @Test
    void asciiOutsideTheAllowedSet() throws Exception {
        join("Bob", "Carl");
        run("chat Carl çok güzel", "chat Bob héllo", "cmd Bob /msg Carl héllo", "sign Bob ok|héllo|ok|ok");
        saw("[broadcast] <Carl> çok güzel");
        assertEquals(1, count("[cancelled] AsyncPlayerChatEvent"));
        assertEquals(1, count("[cancelled] PlayerCommandPreprocessEvent"));
        assertEquals(1, count("[cancelled] SignChangeEvent"));
        saw("[Staff] Phoenix: Bob failed Ascii check [VL: 1.0] [Ping: 0]");

        // The pattern is read from config, so after reload digits fail and non-ASCII passes.
        config("pattern: '[^\\x00-\\x7F]'", "pattern: '[0-9]'");
        run("wait 1100", "chat Carl abc123");
        assertEquals(2, count("[cancelled] AsyncPlayerChatEvent"));
        saw("[Staff] Phoenix: Carl failed Ascii check");
    }

    @Test
    void spamOfCommands() throws Exception {
        join("Bob");
        run("cmd Bob /list", "cmd Bob /list");
        saw("[cancelled] PlayerCommandPreprocessEvent");
        saw("[Staff] Phoenix: Bob failed Spam check");
    }

    @Test
    void aPlayerWithTheBypassPermissionIsNotChecked() throws Exception {
        join("Bob");
        run("perm Bob phoenix.bypass.spam", "chat Bob hi", "chat Bob hi");
        notSaw("[cancelled]");
    }
}
