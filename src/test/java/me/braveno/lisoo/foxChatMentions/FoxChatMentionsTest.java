/*
 * Runs the plug-in end to end. Each test enables it through Bukkit.load in a fresh temporary
 * plugins folder, feeds console lines such as join, chat, tab and fcm through Bukkit.run, and
 * asserts on what those lines print to a captured System.out. An embedded HTTP server answers the
 * version request, and two static fields set its reply. A test may change those fields before its
 * next start. Within one test the plugins folder, and with it config.yml, survives every start,
 * while each load clears players, commands and listeners.
 */
package me.braveno.lisoo.foxChatMentions;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enables the plug-in in the Paper stand-in from stubs/, as its start command does, and drives it
 * with the stand-in's console lines. A local server answers the update check in Modrinth's place.
 */
class FoxChatMentionsTest {
    private static HttpServer modrinth;
    /**
     * The handler reads these on the HTTP server's own thread. They are reset before each test, so
     * a change made in one test never leaks into the next.
     */
    private static int status;
    private static String versions;
    private final PrintStream systemOut = System.out;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    @TempDir
    Path plugins;

    @BeforeAll
    static void startModrinth() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the modrinth.api
        // property.
        modrinth = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        modrinth.createContext("/v2/project/foxchatmentions/version", exchange -> {
            byte[] body = versions.getBytes(UTF_8);
            // The length must match the bytes written; for "[]" it is 2. The same body is also
            // sent with a 404 status.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        modrinth.start();
        System.setProperty("modrinth.api", "http://localhost:" + modrinth.getAddress().getPort());
    }

    @AfterAll
    static void stopModrinth() {
        modrinth.stop(0);
    }

    @BeforeEach
    void captureConsole() {
        status = 200;
        versions = "[{\"version_number\":\"1.0\"}]";
        // Autoflush is on, and Bukkit prints with println, so each line is in the buffer by the
        // time run reads it.
        System.setOut(new PrintStream(console, true, UTF_8));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(systemOut);
    }

    /** Enables the plug-in anew in the same plugins folder, then runs the lines. */
    private String start(String... lines) throws Exception {
        // load resets players, commands and listeners, so the lines given to start begin with
        // nobody joined.
        Bukkit.load(getClass().getClassLoader(), plugins.toFile());
        return run(lines);
    }

    /** Returns all that was printed since the last call. */
    private String run(String... lines) throws Exception {
        for (String line : lines) Bukkit.run(line);
        String printed = console.toString(UTF_8);
        // Without the reset, each call would also return the output of every earlier call.
        console.reset();
        return printed;
    }

    private void writeConfig(String yaml) throws IOException {
        // The FoxChatMentions folder exists only after a start has saved the default config, so
        // call this after start or Files.writeString fails.
        Files.writeString(plugins.resolve("FoxChatMentions/config.yml"), yaml);
    }

    @Test
    void startWritesTheConfigOnceAndRegistersFcm() throws Exception {
        String out = start("fcm", "stop");
        assertTrue(out.contains("Plugin Enabled Successfully"), out);
        assertTrue(out.contains("Usage: /fcm"), out);
        assertTrue(out.contains("Plugin Disabled Successfully"), out);
        assertTrue(Files.readString(plugins.resolve("FoxChatMentions/config.yml")).contains("prefix: \"<#F2C137>\""));
        assertTrue(Files.readString(plugins.resolve("bStats/config.yml")).contains("serverUuid"));
        // The second start must leave this hand-written file exactly as written, showing that the
        // default is copied only when no file exists.
        writeConfig("pitch: 2.0\n");
        start("stop");
        assertEquals("pitch: 2.0\n", Files.readString(plugins.resolve("FoxChatMentions/config.yml")));
    }

    @Test
    void updateCheckReportsEachAnswer() throws Exception {
        assertTrue(start().contains("You are using the latest version"));
        // Two entries with 1.1 first; the test expects 1.1 to be reported as the latest version.
        versions = "[{\"version_number\":\"1.1\"},{\"version_number\":\"1.0\"}]";
        String out = start();
        assertTrue(out.contains("Update Available!") && out.contains("Latest Version: 1.1") && out.contains("Download at"), out);
        versions = "[]";
        assertTrue(start().contains("Could not find the latest version"));
        status = 404;
        assertTrue(start().contains("Could not check for updates"));
    }

    @Test
    void chatMentionsEachNamedPlayerWithTheConfiguredSound() throws Exception {
        // Each chat line splits into at most three words, so "hi Alex and Steve" stays whole as
        // the message. The sounds print before the chat line, in the order the names appear.
        String out = start("join Steve", "join Alex", "chat Steve hi Alex and Steve");
        assertTrue(out.endsWith("[sound to Alex] ENTITY_EXPERIENCE_ORB_PICKUP pitch 1.0\n"
                + "[sound to Steve] ENTITY_EXPERIENCE_ORB_PICKUP pitch 1.0\n"
                + "<Steve> hi <#f2c137>@Alex</#f2c137> and <#f2c137>@Steve\n"), out);
    }

    @Test
    void chatReadsEachPrefixFormAndSkipsAnUnknownSound() throws Exception {
        start("join Alex");
        // A legacy &# colour with an unknown sound still yields the green prefix. The bare word
        // green that follows falls back to the default colour.
        writeConfig("prefix: \"&#00FF00\"\nsound: NOPE\n");
        assertTrue(run("fcm reload", "chat Alex Alex").endsWith("\n<Alex> <#00ff00>@Alex\n"));
        writeConfig("prefix: green\n");
        assertTrue(run("fcm reload", "chat Alex Alex").endsWith("\n<Alex> <#f2c137>@Alex\n"));
    }

    @Test
    void fcmSubcommandsCheckTheirSender() throws Exception {
        start("join Steve", "join Alex", "chat Alex Steve");
        assertTrue(run("fcm x").contains("Usage: /fcm"));
        // Steve was never opped, so he holds only the permissions that plugin.yml marks default:
        // true.
        assertTrue(run("chat Steve /fcm reload").contains("You don't have permission to reload!"));
        // Without a player name, the line is dispatched as the console sender.
        assertTrue(run("fcm disable").contains("Only players can toggle mentions!"));
        assertTrue(run("chat Steve /fcm disable", "chat Alex hi Steve").endsWith("Mentions disabled for you!\n<Alex> hi Steve\n"));
        assertTrue(run("chat Steve /fcm enable", "chat Alex hi Steve").endsWith("<Alex> hi <#f2c137>@Steve\n"));
        writeConfig("prefix: \"<#0000FF>\"\nsound: BLOCK_NOTE_BLOCK_PLING\npitch: 0.5\n");
        assertTrue(run("fcm reload", "chat Alex hi Steve").endsWith("BLOCK_NOTE_BLOCK_PLING pitch 0.5\n<Alex> hi <#0000ff>@Steve\n"));
    }

    @Test
    void tabCompletesTheFirstArgumentOnly() throws Exception {
        // For "/fcm " the split keeps a trailing empty argument, so args is [""] and all three
        // subcommands match. "Re" lowercases to "re" and matches reload, while "reload " yields
        // two arguments and therefore nothing.
        String out = start("join Steve", "tab Steve /fcm ", "tab Steve /fcm Re", "tab Steve /fcm x", "tab Steve /fcm reload ");
        assertTrue(out.endsWith("[reload, disable, enable]\n[reload]\n[]\n[]\n"), out);
    }
}
