package nope;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class KillAuraBotTest extends ConsoleCase {
    @ParameterizedTest
    @ValueSource(strings = { "v1_7_R4", "v1_8_R3", "v1_11_R1" })
    void hitsOnTheInvisibleBotAlertStaff(String version) throws Exception {
        start(version);
        join("Bob");
        run("spawn ZOMBIE 0.5 64 2.5");
        run("attack Bob " + mobId());
        // h={0=32 is the 0x20 flag byte at index 0, so only the invisible NPC's spawn matches.
        Matcher spawn = Pattern.compile("\\[packet Bob\\] PacketPlayOutNamedEntitySpawn \\{a=(\\d+), .*h=\\{0=32").matcher(String.join("\n", out));
        saw("[packet Bob] PacketPlayOutNamedEntitySpawn");
        if (!spawn.find()) throw new AssertionError("no invisible NPC spawned:\n" + String.join("\n", out));
        String npc = spawn.group(1);

        run("packet Bob USE_ENTITY " + mobId() + " ATTACK", "wait 200", "packet Bob USE_ENTITY " + mobId() + " ATTACK", "wait 200");
        // Three hits on the bot stay silent; the fourth alerts.
        for (int hit = 0; hit < 3; hit++) run("packet Bob USE_ENTITY " + npc + " ATTACK", "wait 200");
        notSaw("Kill Aura");
        run("packet Bob USE_ENTITY " + npc + " ATTACK", "wait 200");
        saw("[Staff] Phoenix: Bob failed Kill Aura check");
        saw("[Chance: High] [Info: Hit the invisible bot 4 times]");
        notSaw("[Bob] ");
    }

    private String mobId() {
        Matcher spawn = Pattern.compile("\\[spawn\\] ZOMBIE (\\d+)").matcher(String.join("\n", out));
        // Takes the first zombie spawn. Without one, group throws.
        spawn.find();
        return spawn.group(1);
    }
}
