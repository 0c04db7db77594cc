/*
 * Plugin entry point: on enable it stores itself for the static accessor, writes the default
 * config, wires the chat listener and the fcm command handlers, prints console banners, runs one
 * update check and starts metrics. It also owns the set of player UUIDs that opted out of
 * mentions. The command handler writes that set and the chat listener reads it, both through
 * getInstance, which returns null until onEnable has run.
 */
package me.braveno.lisoo.foxChatMentions;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.braveno.lisoo.foxChatMentions.commands.FoxCommands;
import me.braveno.lisoo.foxChatMentions.commands.FoxTabCompleter;
import me.braveno.lisoo.foxChatMentions.listeners.ChatListener;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class FoxChatMentions extends JavaPlugin {
    private static FoxChatMentions instance;
    /**
     * Concurrent because the chat listener reads it on the async chat thread while commands change
     * it on the main thread; it lives only in memory.
     */
    private final Set<UUID> disabledMentions = ConcurrentHashMap.newKeySet();

    @Override
    public void onEnable() {
        // Set before anything is registered, since the listener and commands call getInstance as
        // soon as they run.
        instance = this;
        // Copies the bundled config.yml only when no file exists yet, so edits to an existing file
        // are kept.
        saveDefaultConfig();
        Bukkit.getPluginManager().registerEvents(new ChatListener(), this);
        // getCommand returns null if fcm is not declared in plugin.yml, which would throw here and
        // abort enabling.
        getCommand("fcm").setExecutor(new FoxCommands());
        getCommand("fcm").setTabCompleter(new FoxTabCompleter());
        Bukkit.getConsoleSender().sendMessage(Component.text("[", TextColor.color(128,130,121))
                .append(Component.text("Fox", TextColor.color(255,57,2)))
                .append(Component.text("Chat", TextColor.color(121,119,138)))
                .append(Component.text("Mentions", TextColor.color(255,252,0)))
                .append(Component.text("] ", TextColor.color(128,130,121)))
                .append(Component.text("Plugin Enabled Successfully", TextColor.color(82,255,138)))
        );

        UpdateChecker checker = new UpdateChecker(getPluginMeta().getVersion());
        // Runs on this thread, so enabling waits for the request to finish or time out.
        checker.checkForUpdate();

        Bukkit.getConsoleSender().sendMessage(Component.text("[", TextColor.color(128,130,121))
                .append(Component.text("Fox", TextColor.color(255,57,2)))
                .append(Component.text("Chat", TextColor.color(121,119,138)))
                .append(Component.text("Mentions", TextColor.color(255,252,0)))
                .append(Component.text("] ", TextColor.color(128,130,121)))
                .append(Component.text("Join our discord server: https://discord.gg/exampleinvite", TextColor.color(0,246,255)))
        );

        // bStats plugin id
        new Metrics(this, 0);
    }

    public static FoxChatMentions getInstance() {
        return instance;
    }

    public boolean isMentionsDisabled(UUID uuid) {
        return disabledMentions.contains(uuid);
    }

    /**
     * Adding a UUID already present, or removing an absent one, leaves the set unchanged.
     */
    public void setMentionsDisabled(UUID uuid, boolean disabled) {
        if (disabled) {
            disabledMentions.add(uuid);
        } else {
            disabledMentions.remove(uuid);
        }
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(Component.text("[", TextColor.color(128,130,121))
            .append(Component.text("Fox", TextColor.color(255,57,2)))
            .append(Component.text("Chat", TextColor.color(121,119,138)))
            .append(Component.text("Mentions", TextColor.color(255,252,0)))
            .append(Component.text("] ", TextColor.color(128,130,121)))
            .append(Component.text("Plugin Disabled Successfully", TextColor.color(255,105,102)))
        );
    }
}
