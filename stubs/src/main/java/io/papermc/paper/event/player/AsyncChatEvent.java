// Paper API stand-in: a chat message that handlers may replace.
package io.papermc.paper.event.player;

import net.kyori.adventure.text.Component;

public class AsyncChatEvent {
    private Component message;

    public AsyncChatEvent(Component message) { this.message = message; }
    public Component message() { return message; }
    public void message(Component message) { this.message = message; }
}
