/*
 * Each test starts a fresh server from the stubs in a temporary folder, loads the compiled plug-in
 * from target/classes, and feeds it console lines, resurrections and inventory clicks, then
 * asserts on the text the server printed. The helpers share one output buffer that run clears
 * before each batch. So the startup test reads the lines printed during load, while every other
 * test sees only its own batch. flag makes one detection: a resurrection followed at once by a
 * totem click. config edits the written config.yml as text and reloads it, so later steps see the
 * changed setting.
 */
package de.zenrobex.NROSAnitCheat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.zenrobex.NROSAnitCheat.autototem.PacketListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.DiscordReceiver;

/**
 * Drives the plug-in through the stand-in server's console, as an admin would, and reads what the
 * server shows.
 */
class NrosAntiCheatTest {

    /**
     * Each test gets a new folder, so the plug-in writes its default config.yml afresh and no
     * edited setting carries into the next test.
     */
    @TempDir
    Path dir;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // A real server starts in a fresh JVM; here the static timestamps would outlive the last test.
        PacketListener.totemUsedTime.clear();
        // UTF-8 on both sides, here and in toString, keeps messages such as zurückgesetzt
        // comparable as written.
        server = new Server(dir.toFile(), new PrintStream(output, true, UTF_8));
        // Loads the class folder rather than a jar, so plugin.yml and the classes must be built
        // there before the tests run.
        server.load(new File("target/classes"));
    }

    /** Runs console lines and returns what the server showed meanwhile. */
    private String run(String... lines) throws Exception {
        // Clearing first makes the returned text hold only this call's lines; the startup test
        // skips run and reads the buffer directly to see what load printed.
        output.reset();
        // Server.console also runs one scheduler tick after each line, so every line here advances
        // time by one tick.
        for (String line : lines) server.console(line);
        return output.toString(UTF_8);
    }

    private String flag(String player) throws Exception {
        // The totem in slot 0 is clicked right after the resurrection, so the measured gap is as
        // short as the server allows; the two lines cost two ticks.
        return run("resurrect " + player, "click " + player + " totem_of_undying");
    }

    private void config(String from, String to) throws Exception {
        Path file = dir.resolve("plugins/NROS-AntiCheat/config.yml");
        // String.replace changes every occurrence, and silently nothing when from is absent, so
        // from must match the written default text exactly, indentation included.
        Files.writeString(file, Files.readString(file).replace(from, to));
        assertTrue(run("nrosac reload").contains("Config erfolgreich neu geladen!"));
    }

    private static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one equals the
        // occurrences: 'a|b|' split on '|' gives three pieces, count 2. Pattern.quote keeps
        // brackets and dots literal.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void startWritesConfigAndStopReleasesChannel() {
        assertTrue(output.toString(UTF_8).contains("[INFO] [NROS-AntiCheat] NROS-AntiCheat gestartet!"));
        assertTrue(Files.exists(dir.resolve("plugins/NROS-AntiCheat/config.yml")));
        assertTrue(server.getMessenger().isOutgoingChannelRegistered(Main.getInstance(), "nros:main"));

        // stop calls only onDisable here, so the plug-in itself must release the channel for the
        // next assertion to hold.
        server.stop();
        assertFalse(server.getMessenger().isOutgoingChannelRegistered(Main.getInstance(), "nros:main"));
        assertTrue(output.toString(UTF_8).contains("[INFO] [NROS-AntiCheat] NROS-AntiCheat gestoppt!"));
    }

    @Test
    void fastTotemClickAfterResurrectionFlagsAndNotifies() throws Exception {
        // A click without a totem keeps the resurrection's time for the next click.
        String out = run("join Admin op", "join Alice", "resurrect Alice", "click Alice stone", "click Alice stone totem_of_undying");

        // Exactly one warning: the stone-only click makes no flag, while a totem in slot 1, after
        // stone, still counts.
        assertEquals(1, count(out, "[WARNING] [NROS-AntiCheat] [AutoTotem] Alice flagged! ("));
        assertTrue(out.contains("ms) | Flags: 1"));
        // Admin receives the alert only because an operator passes every permission check in the
        // stub Player.
        assertTrue(out.contains("[chat Admin] [NROS-AC] Alice flagged AutoTotem!"));
        assertFalse(out.contains("[chat Alice]"), "Alice lacks the notify permission");
    }

    @Test
    void noFlagWithoutResurrectionWhenSlowOrBypassed() throws Exception {
        // Alice's first click comes before any resurrection, so no time is stored yet; Bob holds
        // the bypass permission, so his resurrection stores none either.
        String out = run("join Alice", "join Bob", "perm Bob nros.anticheat.bypass", "click Alice totem_of_undying", "resurrect Alice");
        // 150 ms between resurrection and click must be slow enough not to flag.
        Thread.sleep(150);
        out += run("click Alice totem_of_undying") + flag("Bob");

        assertFalse(out.contains("flagged"));
    }

    @Test
    void reloadReadsDisabledCheck() throws Exception {
        // The replaced text depends on the default config's two-space indentation under autototem.
        config("autototem:\n  enabled: true", "autototem:\n  enabled: false");

        assertFalse((run("join Alice") + flag("Alice")).contains("flagged"));
    }

    @Test
    void punishmentsRunOnceEachUntilReset() throws Exception {
        // The join before the fourth flag brings Alice back after the kick removed her; the same
        // name gives the same name-based UUID, so her count goes on. tick 1 runs exactly one more
        // tick.
        String out = run("join Alice") + flag("Alice") + flag("Alice") + flag("Alice") + run("join Alice") + flag("Alice") + run("tick 1");

        // No say command is registered, so the console echoes it as unknown; the echo still proves
        // the punishment ran once.
        assertEquals(1, count(out, "[chat CONSOLE] Unknown command: say Alice wurde wegen AutoTotem geflaggt!"));
        // The ban travels as a plugin message on nros:main, which the stub Player prints as its
        // UTF strings.
        assertEquals(1, count(out, "[proxy] nros:main ExecuteCommand ban Alice AutoTotem"));
        assertEquals(1, count(out, "[kick Alice] AutoTotem erkannt!"));

        // reset must also clear which punishments already ran: the single new flag fires the say
        // punishment again, counted once below.
        out = run("nrosac reset Alice", "nrosac flags Alice") + flag("Alice") + run("tick 1");
        assertTrue(out.contains("[chat CONSOLE] [NROS-AC] Flags von Alice wurden zurückgesetzt!"));
        assertTrue(out.contains("[chat CONSOLE] [NROS-AC] Alice hat keine Flags."));
        assertEquals(1, count(out, "Unknown command: say Alice"));

        // The fifth flag stays counted, so a threshold of 5 fires.
        config("flags: 3", "flags: 5");
        out = flag("Alice") + flag("Alice") + flag("Alice") + flag("Alice") + run("tick 1");
        assertTrue(out.contains("ms) | Flags: 5"));
        assertEquals(1, count(out, "[kick Alice] AutoTotem erkannt!"));
    }

    @Test
    void unknownActionLogsWarning() throws Exception {
        // Only the action value changes, so the plug-in meets an action name it does not know when
        // a flag comes due.
        config("action: command", "action: ban");

        assertTrue((run("join Alice") + flag("Alice")).contains("[WARNING] [NROS-AntiCheat] [Punishment] Unbekannte action: ban"));
    }

    @Test
    void flagIsPostedToWebhookUnlessUrlEmpty() throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer receiver = DiscordReceiver.start(0, new PrintStream(received, true, UTF_8));
        try {
            config("webhook-url: \"\"", "webhook-url: \"http://127.0.0.1:" + receiver.getAddress().getPort() + "/\"");
            run("join Alice");
            flag("Alice");
            // The webhook posts asynchronously, so this waits up to 50 × 100 ms for the first body
            // to arrive.
            for (int i = 0; i < 50 && received.size() == 0; i++) Thread.sleep(100);
            // The pattern requires exactly one body ending in a line break, holding the player,
            // the check, the measured milliseconds and the total of 1.
            assertTrue(received.toString(UTF_8).matches("(?s)\\[discord] \\{\"content\":\"\\*\\*\\[NROS-AC]\\*\\* Alice flagged AutoTotem! \\(\\d+ms\\) \\| Flags: 1\"}\\R"));

            // The rest of the old URL moves onto a YAML comment line, which leaves an empty URL
            // and a valid file.
            config("webhook-url: \"http", "webhook-url: \"\"\n# http");
            flag("Alice");
            // Gives a post, if one were sent, time to arrive before the count is checked.
            Thread.sleep(500);
            assertEquals(1, count(received.toString(UTF_8), "[discord]"));
        } finally {
            receiver.stop(0);
        }
    }

    @Test
    void commandNeedsAdminAndShowsHelp() throws Exception {
        // Alice is no operator and holds no permissions, so reload is refused; a bare nrosac and
        // an unknown subcommand both print the help.
        String out = run("join Alice", "join Admin op", "as Alice nrosac reload", "as Admin nrosac", "as Admin nrosac foo");

        assertTrue(out.contains("[chat Alice] [NROS-AC] Keine Berechtigung!"));
        assertFalse(out.contains("neu geladen"));
        assertEquals(2, count(out, "[chat Admin] [NROS-AC] Commands:"));
    }

    @Test
    void flagsShowsUsageUnknownPlayerNoneAndCounts() throws Exception {
        // Bob never joined, so the lookup finds no player.
        String out = run("join Alice", "nrosac flags", "nrosac flags Bob", "nrosac flags Alice");
        assertTrue(out.contains("Benutzung: /nrosac flags <spieler>"));
        assertTrue(out.contains("Spieler nicht gefunden!"));
        assertTrue(out.contains("Alice hat keine Flags."));

        flag("Alice");
        out = run("nrosac flags Alice");
        assertTrue(out.contains("[chat CONSOLE]   » AutoTotem | 1 Flags"));
        assertTrue(out.contains("[chat CONSOLE]   Gesamt: 1"));
    }

    @Test
    void verboseLinesOnlyWhileToggledOn() throws Exception {
        // The console is refused verbose mode; Admin's toggle turns it on for the flag that
        // follows.
        String out = run("join Admin op", "join Alice", "nrosac verbose", "as Admin nrosac verbose") + flag("Alice");
        assertTrue(out.contains("[chat CONSOLE] [NROS-AC] Nur für Spieler!"));
        assertTrue(Pattern.compile("\\[chat Admin] \\[V] Alice \\| AutoTotem \\| \\d+ms").matcher(out).find());

        out = run("as Admin nrosac verbose") + flag("Alice");
        assertTrue(out.contains("[chat Admin] [NROS-AC] Verbose Modus deaktiviert."));
        assertFalse(out.contains("[V]"));
    }

    @Test
    void tabCompletesSubcommandsThenPlayers() throws Exception {
        // The server splits with limit -1, so a trailing space leaves an empty last argument: the
        // first case completes from nothing and lists every subcommand, and verbose offers no
        // names.
        String out = run("join Admin op", "join Alice", "tab Admin nrosac ", "tab Admin nrosac flags A", "tab Admin nrosac verbose ");

        assertTrue(out.contains("[tab Admin] reload, flags, reset, verbose"));
        // Players come back in join order, Admin before Alice.
        assertTrue(out.contains("[tab Admin] Admin, Alice"));
        // An empty list prints the prefix and then only the line break.
        assertTrue(out.contains("[tab Admin] " + System.lineSeparator()));
    }

    @Test
    void flagsResetEvery6000Ticks() throws Exception {
        // Load runs no tick, so the count starts at zero: these four lines and two flags bring it
        // to 7, tick 5000 to 5007 and the flags query to 5008, still under 6000.
        run("join Alice", "join Bob");
        flag("Alice");
        flag("Bob");
        run("quit Bob");
        assertTrue(run("tick 5000", "nrosac flags Alice").contains("Gesamt: 1"));

        // tick 1000 passes 6000; Bob was offline at the reset and shows no flags after rejoining,
        // so the reset also clears players who were not online.
        String out = run("tick 1000", "join Bob", "nrosac flags Alice", "nrosac flags Bob");
        assertTrue(out.contains("Alice hat keine Flags."));
        assertTrue(out.contains("Bob hat keine Flags."));
    }
}
