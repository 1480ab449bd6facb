package nope;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class DamageIndicatorTest extends ConsoleCase {
    @ParameterizedTest
    @CsvSource({ "v1_8_R3, 6", "v1_11_R1, 7" })
    void othersSeeNoRealHealthUnlessTheyBypass(String version, int health) throws Exception {
        start(version);
        join("Alice", "Bob");
        run("perm Alice phoenix.bypass.damageindicator", "spawn ZOMBIE 0.5 64 2.5", "attack Alice 4", "packet Alice ARM_ANIMATION", "attack Alice Bob");
        // Only the bypass holder sees the zombie's real 19.0 health; others see 1.0.
        saw("[packet Alice] ENTITY_METADATA {a=4, b=[0=0, " + health + "=19.0]}");
        saw("[packet Bob] ENTITY_METADATA {a=4, b=[0=0, " + health + "=1.0]}");
        saw("[packet Staff] ENTITY_METADATA {a=4, b=[0=0, " + health + "=1.0]}");
        // Bob sees his own real health; staff without the bypass do not.
        saw("[packet Bob] ENTITY_METADATA {a=3, b=[0=0, " + health + "=19.0]}");
        saw("[packet Staff] ENTITY_METADATA {a=3, b=[0=0, " + health + "=1.0]}");
    }
}
