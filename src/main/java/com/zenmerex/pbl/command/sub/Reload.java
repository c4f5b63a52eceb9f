/*
 * Admin subcommand that reloads the plugin's configuration and then reports the reload to the
 * sender.
 */
package com.zenmerex.pbl.command.sub;

import com.zenmerex.pbl.Config;
import com.zenmerex.pbl.Main;
import com.zenmerex.pbl.command.Icmd;

import org.bukkit.command.CommandSender;

public class Reload extends Icmd {

    public Reload(Main plugin) {
        super(plugin);
    }

    @Override
    public String label() {
        return "reload";
    }

    @Override
    public String getPermission() {
        return "pbl.admin";
    }

    @Override
    public boolean playersOnly() {
        return false;
    }

    @Override
    public String usage() {
        return "reload plugin";
    }

    @Override
    public void perform(CommandSender sender, String[] args) {
        Config.config.reload();
        // The message is looked up after reload, so it comes from the state that reload left
        // behind.
        sender.sendMessage(Config.config.getMessageManager().getString("message.reload"));
    }
}
