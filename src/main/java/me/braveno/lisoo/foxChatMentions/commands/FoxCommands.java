/*
 * Handles /fcm: reload rereads the plugin config, while disable and enable add the sending player
 * to the plugin's opt-out set or remove them from it, each behind a permission check. Every reply
 * goes through sendMessage, which adds a colored tag and parses the whole string as MiniMessage.
 */
package me.braveno.lisoo.foxChatMentions.commands;

import me.braveno.lisoo.foxChatMentions.FoxChatMentions;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FoxCommands implements CommandExecutor {
    private final MiniMessage mm = MiniMessage.miniMessage();
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // No argument and an unknown subcommand both print the same usage line.
        if (args.length == 0) {
            sendMessage(sender, "<#FFD700>Usage: /fcm <reload|disable|enable>");
            return true;
        }
        // Lower-casing makes subcommands case-insensitive, so RELOAD matches reload.
        switch (args[0].toLowerCase()) {
            case "reload":
                if (!sender.hasPermission("FoxChatMentions.reload")) {
                    sendMessage(sender, "<#FF5555>You don't have permission to reload!");
                    return true;
                }
                // The chat listener reads the config at each mention, so the reloaded prefix,
                // sound and pitch apply from the next message.
                FoxChatMentions.getInstance().reloadConfig();
                sendMessage(sender, "<#55FF55>FoxChatMentions config reloaded!");
                break;
            case "disable":
                if (!sender.hasPermission("FoxChatMentions.disable")) {
                    sendMessage(sender, "<#FF5555>You don't have permission to disable mentions!");
                    return true;
                }
                // Console and command blocks have no player UUID to store, so only players can
                // toggle.
                if (sender instanceof Player p) {
                    FoxChatMentions.getInstance().setMentionsDisabled(p.getUniqueId(), true);
                    sendMessage(sender, "<#FF5555>Mentions disabled for you!");
                } else {
                    sendMessage(sender, "<#FF5555>Only players can toggle mentions!");
                }
                break;
            case "enable":
                // Enable checks the same FoxChatMentions.disable node as disable, so one
                // permission grants both.
                if (!sender.hasPermission("FoxChatMentions.disable")) {
                    sendMessage(sender, "<#FF5555>You don't have permission to enable mentions!");
                    return true;
                }
                if (sender instanceof Player p) {
                    FoxChatMentions.getInstance().setMentionsDisabled(p.getUniqueId(), false);
                    sendMessage(sender, "<#55FF55>Mentions enabled for you!");
                } else {
                    sendMessage(sender, "<#FF5555>Only players can toggle mentions!");
                }
                break;
            default:
                sendMessage(sender, "<#FFD700>Usage: /fcm <reload|disable|enable>");
        }
        // Returning true in every path stops Bukkit from also printing the plugin.yml usage text.
        return true;
    }

    private void sendMessage(CommandSender sender, String text) {
        // The text is joined before parsing, so MiniMessage tags inside the text argument are
        // parsed too.
        Component comp = mm.deserialize("<#B0AE6C>| <#FB702D>Fox<#A7AA9C>Chat<#D1F162>Mentions <#B0AE6C>| " + text);
        sender.sendMessage(comp);
    }
}
