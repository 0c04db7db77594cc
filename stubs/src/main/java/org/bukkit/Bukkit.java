// Paper server stand-in (see the README): loads one plug-in and runs console lines.
package org.bukkit;

import io.papermc.paper.event.player.AsyncChatEvent;
import java.io.File;
import java.net.*;
import java.util.*;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static final CommandSender console = new CommandSender() {
        public void sendMessage(Component message) { System.out.println(MiniMessage.miniMessage().serialize(message)); }
        public boolean hasPermission(String name) { return true; }
    };
    private static Map<String, Player> players;
    private static Map<String, PluginCommand> commands;
    private static Set<String> everyonesPermissions;
    private static List<Listener> listeners;
    private static JavaPlugin plugin;

    public static Server getServer() { return Bukkit::getOnlinePlayers; }
    public static PluginManager getPluginManager() { return (listener, owner) -> listeners.add(listener); }
    public static CommandSender getConsoleSender() { return console; }
    public static Collection<Player> getOnlinePlayers() { return players.values(); }
    public static String getName() { return "Paper stand-in"; }
    public static String getVersion() { return "1.21.4-R0.1-SNAPSHOT"; }
    public static boolean getOnlineMode() { return false; }

    public static BukkitScheduler getScheduler() {
        return (owner, task) -> {
            // The task runs at once on the caller's thread, unlike Bukkit's runTask, which runs it
            // on the next server tick.
            task.run();
            return new BukkitTask() {};
        };
    }

    public static void main(String[] args) throws Exception {
        load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}), new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (run(in.hasNextLine() ? in.nextLine() : "stop"));
    }

    /** Starts anew: enables the main class that plugin.yml names, in pluginsDir/NAME. */
    @SuppressWarnings("unchecked")
    public static void load(ClassLoader loader, File pluginsDir) throws Exception {
        players = new LinkedHashMap<>();
        commands = new HashMap<>();
        everyonesPermissions = new HashSet<>();
        listeners = new ArrayList<>();
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        ((Map<String, ?>) yml.get("commands")).keySet().forEach(command -> commands.put(command, new PluginCommand()));
        ((Map<String, Map<String, ?>>) yml.get("permissions")).forEach((permission, p) -> {
            if (Boolean.TRUE.equals(p.get("default"))) everyonesPermissions.add(permission);
        });
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsDir, name), new PluginDescriptionFile(name, (String) yml.get("version")), commands);
        plugin.setEnabled(true);
    }

    /** Returns false once the server has stopped. */
    public static boolean run(String line) throws Exception {
        String[] words = line.split(" ", 3);
        Player player = players.get(words.length > 1 ? words[1] : "");
        if (line.equals("stop")) {
            plugin.setEnabled(false);
            return false;
        } else if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], everyonesPermissions));
        } else if (!words[0].matches("op|chat|tab")) {
            dispatch(console, line, false);
        } else if (player == null) {
            System.out.println("No such player: " + line);
        } else if (words[0].equals("op")) {
            player.op = true;
        } else if (words[0].equals("tab") || words[2].startsWith("/")) {
            dispatch(player, words[2].substring(1), words[0].equals("tab"));
        } else {
            AsyncChatEvent event = new AsyncChatEvent(Component.text(words[2]));
            for (Listener listener : listeners) {
                for (var method : listener.getClass().getMethods()) {
                    // Every @EventHandler method of a listener gets the chat event whatever its
                    // parameter type, unlike Bukkit, which calls a handler only for events of its
                    // declared class.
                    if (method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, event);
                }
            }
            System.out.println("<" + words[1] + "> " + MiniMessage.miniMessage().serialize(event.message()));
        }
        return true;
    }

    private static void dispatch(CommandSender sender, String line, boolean tab) {
        String[] words = line.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(words[0]);
        // The boolean from onCommand is dropped here, whereas Bukkit sends the command's usage
        // text when it is false.
        if (command == null) System.out.println("Unknown command: " + words[0]);
        else if (tab) System.out.println(command.tabCompleter.onTabComplete(sender, command, words[0], args));
        else command.executor.onCommand(sender, command, words[0], args);
    }
}
