/*
 * Rewrites each chat message so every occurrence of an online player's name becomes a colored
 * @name and plays a configured sound to that player. It scans the plain-text form left to right,
 * and each pass takes the earliest name match among players who have not opted out. The rebuilt
 * component replaces the message, so only plain text and mention colors remain.
 */
package me.braveno.lisoo.foxChatMentions.listeners;

import io.papermc.paper.event.player.AsyncChatEvent;

import me.braveno.lisoo.foxChatMentions.FoxChatMentions;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ChatListener implements Listener {
    @EventHandler
    public void onChat(AsyncChatEvent event) {
        Component original = event.message();
        String plain = PlainTextComponentSerializer.plainText().serialize(original);
        if (plain.isEmpty()) return;
        Component result = Component.empty();
        int idx = 0;
        while (idx < plain.length()) {
            int next = -1;
            Player mentioned = null;
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (FoxChatMentions.getInstance().isMentionsDisabled(p.getUniqueId())) continue;
                int i = plain.indexOf(p.getName(), idx);
                // Earliest index wins, and on a tie the player seen first keeps it; with Al and
                // Bob online, "hi Bob and Al" finds Bob at 3, then Al at 11 on the next pass.
                if (i != -1 && (next == -1 || i < next)) {
                    next = i;
                    mentioned = p;
                }
            }
            if (next == -1 || mentioned == null) {
                result = result.append(Component.text(plain.substring(idx)));
                break;
            }
            if (next > idx) {
                result = result.append(Component.text(plain.substring(idx, next)));
            }

            String cfg = FoxChatMentions.getInstance().getConfig().getString("prefix", "<#F2C137>");
            TextColor color;
            // <#F2C137> becomes #F2C137 by dropping the brackets, &#F2C137 by dropping the
            // ampersand, and any other value falls back to #F2C137.
            if (cfg.matches("<#([A-Fa-f0-9]{6})>")) {
                color = TextColor.fromHexString(cfg.substring(1, cfg.length() - 1));
            } else if (cfg.matches("&#([A-Fa-f0-9]{6})")) {
                color = TextColor.fromHexString(cfg.substring(1));
            } else {
                color = TextColor.fromHexString("#F2C137");
            }
            result = result.append(Component.text("@" + mentioned.getName(), color));

            try {
                Sound sound = Sound.valueOf(FoxChatMentions.getInstance().getConfig().getString("sound"));
                float pitch = (float) FoxChatMentions.getInstance().getConfig().getDouble("pitch");
                mentioned.playSound(mentioned.getLocation(), sound, 1f, pitch);
            } catch (Exception e) {
                // a missing or unknown sound in the config plays nothing
            }
            // Moves past the matched name; once this reaches the message length, the loop ends
            // with nothing left to append.
            idx = next + mentioned.getName().length();
        }
        event.message(result);
    }
}
