package nope;

import org.junit.jupiter.api.Test;

class DamageIndicatorTest extends ConsoleCase {
    @Test
    void othersSeeNoRealHealthUnlessTheyBypass() throws Exception {
        join("Alice", "Bob");
        run("perm Alice phoenix.bypass.damageindicator", "spawn ZOMBIE 0.5 64 2.5", "attack Alice 4", "packet Alice ARM_ANIMATION", "attack Alice Bob");
        saw("[packet Alice] ENTITY_METADATA {a=4, b=[0=0, 6=19.0]}");
        saw("[packet Bob] ENTITY_METADATA {a=4, b=[0=0, 6=1.0]}");
        saw("[packet Staff] ENTITY_METADATA {a=4, b=[0=0, 6=1.0]}");
        saw("[packet Bob] ENTITY_METADATA {a=3, b=[0=0, 6=19.0]}");
        saw("[packet Staff] ENTITY_METADATA {a=3, b=[0=0, 6=1.0]}");
    }
}
