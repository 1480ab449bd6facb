package nope;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Console;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the console server with the plug-in, as the README's start command does, and reads what it prints.
 */
abstract class ConsoleCase {
    /**
     * Console output is appended from its own callback while tests stream it, hence a
     * copy-on-write list.
     */
    final List<String> out = new CopyOnWriteArrayList<>();
    Console console;

    @TempDir
    File plugins;

    void start(String version) throws Exception {
        console = new Console(version, plugins, out::add);
    }

    /** Runs console lines, starting a v1_8_R3 server first if none runs. */
    void run(String... lines) throws Exception {
        // Tests that need another version call start before anything else.
        if (console == null) start("v1_8_R3");
        for (String line : lines) console.exec(line);
    }

    /** Staff (an op) and the named players join; alerts go out a second after the first join. */
    void join(String... players) throws Exception {
        run("join Staff", "op Staff");
        for (String player : players) run("join " + player);
        run("wait 1100");
    }

    /** Edits the plug-in's config.yml as an admin would, then reloads it with /phoenix reload. */
    void config(String from, String to) throws Exception {
        Path file = plugins.toPath().resolve("PhoenixAntiCheat/config.yml");
        String text = Files.readString(file, StandardCharsets.UTF_8);
        // Fails loudly if the default text has moved, rather than reloading an unchanged file.
        assertTrue(text.contains(from), from);
        Files.writeString(file, text.replace(from, to), StandardCharsets.UTF_8);
        run("console /phoenix reload");
    }

    long count(String text) {
        // Counts lines that contain the text anywhere, so a fragment matches many alert forms.
        return out.stream().filter(line -> line.contains(text)).count();
    }

    void saw(String text) {
        assertTrue(count(text) > 0, () -> "no line has \"" + text + "\" in:\n" + String.join("\n", out));
    }

    void notSaw(String text) {
        assertFalse(count(text) > 0, () -> "a line has \"" + text + "\" in:\n" + String.join("\n", out));
    }

    @AfterEach
    void stop() {
        if (console != null) console.stop();
    }
}
