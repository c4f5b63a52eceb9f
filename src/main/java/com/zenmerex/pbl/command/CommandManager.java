/*
 * Dispatches /pbl to its subcommands. init fills an insertion-ordered map keyed by each
 * subcommand's label, and that order fixes both the usage list and the first-argument tab
 * suggestions. A command looks up args[0] in lower case, then checks permission, then player-only,
 * and only then calls perform. Until init runs the map is empty, so every command only prints an
 * empty usage list.
 */
package com.zenmerex.pbl.command;

import com.zenmerex.pbl.Config;
import com.zenmerex.pbl.Main;
import com.zenmerex.pbl.command.sub.Item;
import com.zenmerex.pbl.command.sub.Open;
import com.zenmerex.pbl.command.sub.Reload;
import com.zenmerex.pbl.command.sub.SetItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Executor of /pbl: runs the subcommand named by args[0].
 */
public class CommandManager implements CommandExecutor, TabCompleter {
    private Main plugin;
    /**
     * LinkedHashMap keeps the order item, open, reload, setitem, which the tab-completion test
     * expects.
     */
    private Map<String, Icmd> commands = new LinkedHashMap<>();

    public CommandManager(Main plugin) {
        this.plugin = plugin;
    }

    public void init() {
        // Each subcommand is stored under its own label, so a second subcommand with the same
        // label would replace the first. Lookups lower-case the input, so only a lowercase label
        // can ever be reached.
        Arrays.asList(new Item(plugin), new Open(plugin), new Reload(plugin), new SetItem(plugin)).forEach(cmd -> commands.put(cmd.label(), cmd));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Lower-casing lets "/pbl RELOAD" reach the reload subcommand.
        Icmd cmd = args.length == 0 ? null : commands.get(args[0].toLowerCase());
        // No or an unknown subcommand lists every subcommand with its usage.
        if (cmd == null) {
            // Each usage line is built from the alias the sender typed, for example "/pbl item "
            // followed by the item usage.
            commands.values().forEach(c -> sender.sendMessage("/" + label + " " + c.label() + " " + c.usage()));
            return true;
        }
        // Permission is checked before the player-only rule, so a console without the permission
        // gets the no-permission message.
        if (!sender.hasPermission(cmd.getPermission())) {
            sender.sendMessage(Config.config.getMessageManager().getString("message.no-permission"));
            return true;
        }
        if (cmd.playersOnly() && !(sender instanceof Player)) {
            sender.sendMessage(Config.config.getMessageManager().getString("message.players-only"));
            return true;
        }
        // Always returning true keeps Bukkit from also printing the plugin.yml usage text.
        cmd.perform(sender, args);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // With zero or one argument, every label is offered unfiltered, whatever has been typed.
        if (args.length <= 1) {
            return new ArrayList<>(commands.keySet());
        }
        Icmd cmd = commands.get(args[0].toLowerCase());
        // The index excludes the label. For "item give <empty>", args has length 3, so index 2 is
        // passed. A console gets a null Player, and an unknown label returns null, which leaves
        // Bukkit to its default suggestions.
        return cmd == null ? null : cmd.getTab(sender instanceof Player ? (Player) sender : null, args.length - 1, args);
    }
}
