/*
 * Asks the Modrinth API for this project's versions and prints to the console whether the running
 * version equals the first version number in the reply. The constructor only stores the running
 * version, and checkForUpdate does the request, parse and report in one call on the calling
 * thread. Every failure ends in a console notice, never a thrown exception.
 */
package me.braveno.lisoo.foxChatMentions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;

public class UpdateChecker {
    /**
     * Compared as an exact string with the remote value, so 1.2 and 1.2.0 count as different.
     */
    private final String currentVersion;

    public UpdateChecker(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void checkForUpdate() {
        String projectId = "foxchatmentions";
        try {
            // When the modrinth.api system property is set, it replaces the base address and the
            // same path is appended to it.
            URL url = new URI(System.getProperty("modrinth.api", "https://api.modrinth.com") + "/v2/project/" + projectId + "/version").toURL();
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // Each timeout is 5000 ms, so an unreachable host fails within about five seconds per
            // phase.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // getInputStream throws an IOException for HTTP error statuses, which the catch below
            // handles.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuilder response = new StringBuilder();
            try {
                String line;
                while ((line = in.readLine()) != null) response.append(line);
            } finally {
                // Closed in finally so the reader is released even when a read fails partway.
                in.close();
            }
            String json = response.toString();
            String latestVersion = null;
            // A regex instead of a JSON parser: from "version_number": "2.1.0" group 1 is 2.1.0,
            // and only the first match in the body is used.
            Matcher matcher = Pattern.compile("\"version_number\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
            if (matcher.find()) latestVersion = matcher.group(1);
            // No match, such as an empty version list or a different response shape, prints a
            // notice and returns without comparing.
            if (latestVersion == null) {
                Bukkit.getConsoleSender().sendMessage(Component.text("[", TextColor.color(128, 130, 121))
                        .append(Component.text("Fox", TextColor.color(255, 57, 2)))
                        .append(Component.text("Chat", TextColor.color(121, 119, 138)))
                        .append(Component.text("Mentions", TextColor.color(255, 252, 0)))
                        .append(Component.text("] ", TextColor.color(128, 130, 121)))
                        .append(Component.text("Could not find the latest version ¯\\_(ツ)_/¯", TextColor.color(255, 0, 1)))
                );
                return;
            }
            // Only equality is tested, not order, so any mismatch, older or newer, prints the
            // update notice.
            if (!latestVersion.equals(currentVersion)) {
                Bukkit.getConsoleSender().sendMessage(Component.text("[", TextColor.color(128, 130, 121))
                        .append(Component.text("Fox", TextColor.color(255, 57, 2)))
                        .append(Component.text("Chat", TextColor.color(121, 119, 138)))
                        .append(Component.text("Mentions", TextColor.color(255, 252, 0)))
                        .append(Component.text("] ", TextColor.color(128, 130, 121)))
                        .append(Component.text("Update Available! Current Version: ", TextColor.color(255, 0, 10)))
                        .append(Component.text(currentVersion, TextColor.color(63, 209, 255)))
                        .append(Component.text(" Latest Version: " + latestVersion, TextColor.color(255, 26, 28)))
                );
                Bukkit.getConsoleSender().sendMessage(Component.text("[", TextColor.color(128, 130, 121))
                        .append(Component.text("Fox", TextColor.color(255, 57, 2)))
                        .append(Component.text("Chat", TextColor.color(121, 119, 138)))
                        .append(Component.text("Mentions", TextColor.color(255, 252, 0)))
                        .append(Component.text("] ", TextColor.color(128, 130, 121)))
                        .append(Component.text("Download at https://modrinth.com/plugin/foxchatmentions/versions", TextColor.color(255, 185, 4)))
                );
            } else {
                Bukkit.getConsoleSender().sendMessage(Component.text("[", TextColor.color(128, 130, 121))
                        .append(Component.text("Fox", TextColor.color(255, 57, 2)))
                        .append(Component.text("Chat", TextColor.color(121, 119, 138)))
                        .append(Component.text("Mentions", TextColor.color(255, 252, 0)))
                        .append(Component.text("] ", TextColor.color(128, 130, 121)))
                        .append(Component.text("You are using the latest version", TextColor.color(255, 185, 4)))
                );
            }
        } catch (Exception e) {
            // URI, network, HTTP and parse failures all land here: the stack trace goes to
            // standard error and a short notice goes to the console.
            e.printStackTrace();
            Bukkit.getConsoleSender().sendMessage(Component.text("[", TextColor.color(128, 130, 121))
                    .append(Component.text("Fox", TextColor.color(255, 57, 2)))
                    .append(Component.text("Chat", TextColor.color(121, 119, 138)))
                    .append(Component.text("Mentions", TextColor.color(255, 252, 0)))
                    .append(Component.text("] ", TextColor.color(128, 130, 121)))
                    .append(Component.text("Could not check for updates ¯\\_(ツ)_/¯", TextColor.color(255, 0, 1)))
            );
        }
    }
}
