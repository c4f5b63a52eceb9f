package com.zenmerex.pbl.command;

import com.zenmerex.pbl.Main;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A /pbl subcommand. args[0] is its own label, its arguments follow.
 */
public abstract class Icmd {
    protected Main plugin;

    public Icmd(Main plugin) {
        this.plugin = plugin;
    }

    public abstract String label();

    public abstract String getPermission();

    public abstract boolean playersOnly();

    public abstract String usage();

    public abstract void perform(CommandSender sender, String[] args);

    /**
     * Suggestions for the argument at index, none unless a subcommand has some.
     */
    public List<String> getTab(Player sender, int index, String[] args) {
        return null;
    }
}
