// Paper API stand-in: a plugin.yml command, whose handlers the stand-in server calls.
package org.bukkit.command;

public class PluginCommand extends Command {
    public CommandExecutor executor;
    public TabCompleter tabCompleter;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter tabCompleter) { this.tabCompleter = tabCompleter; }
}
