/*
 * Subcommand that opens the Pokemon selection menu held by Config for the player who ran it.
 */
package com.zenmerex.pbl.command.sub;

import com.zenmerex.pbl.Config;
import com.zenmerex.pbl.Main;
import com.zenmerex.pbl.command.Icmd;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Open extends Icmd {

    public Open(Main plugin) {
        super(plugin);
    }

    @Override
    public String label() {
        return "open";
    }

    @Override
    public String getPermission() {
        return "pbl.use.open";
    }

    @Override
    public boolean playersOnly() {
        return true;
    }

    @Override
    public String usage() {
        return "";
    }

    @Override
    public void perform(CommandSender sender, String[] args) {
        // The cast to Player throws for a non-player sender; playersOnly returns true to limit
        // this command to players.
        Config.config.getPokemonSelect().open((Player) sender);
    }
}
