package nope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class StartTest extends ConsoleCase {
    @Test
    void commandAnswersOpsPlayersAndConsole() throws Exception {
        join("Bob");
        run("cmd Bob /phoenix", "cmd Staff /phoenix", "wait 1100", "cmd Staff /pac info", "wait 1100", "cmd Staff /phoenix what",
                "console /phoenix gui");
        Path messages = plugins.toPath().resolve("PhoenixAntiCheat/messages.yml");
        // Reload rereads messages.yml, so the edited reply is printed.
        Files.writeString(messages, Files.readString(messages).replace("Config and messages reloaded.", "Reloaded anew."));
        run("console /phoenix reload");
        saw("[Bob] [PAC] You do not have permission to do that.");
        assertEquals(2, count("[Staff] [PAC] Phoenix AntiCheat commands:"));
        saw("[Staff] [PAC] /phoenix gui - open the config menu");
        saw("[Staff] [PAC] Plugin: PhoenixAntiCheat");
        saw("[Staff] [PAC] Author: the Phoenix AntiCheat team");
        saw("[console] [PAC] Only players can open the config menu.");
        saw("[console] [PAC] Reloaded anew.");
    }

    @Test
    void menuClickTurnsACheckOffAndOn() throws Exception {
        join("Bob");
        // Slot 14 toggles Spam; the menu then shows it as REDSTONE_BLOCK, off.
        run("cmd Staff /phoenix gui", "inv Staff click 14");
        saw("[inventory Staff] PAC Config: EMERALD_BLOCK Angle, ");
        saw("REDSTONE_BLOCK Spam, ");
        run("chat Bob one", "chat Bob two");
        notSaw("[cancelled] AsyncPlayerChatEvent");

        // The second click redraws the menu with EMERALD_BLOCK Spam, so it appears twice and chat
        // is checked again.
        run("inv Staff click 14", "chat Bob three", "chat Bob four");
        assertEquals(2, count("EMERALD_BLOCK Spam, "));
        saw("[cancelled] AsyncPlayerChatEvent");
    }
}
