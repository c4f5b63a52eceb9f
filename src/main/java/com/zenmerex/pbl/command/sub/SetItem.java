/*
 * Subcommand that takes the item a player holds and registers it as the stack the item command
 * later hands out. It then replaces the held item with the stored version and confirms.
 */
package com.zenmerex.pbl.command.sub;

import com.zenmerex.pbl.Config;
import com.zenmerex.pbl.Main;
import com.zenmerex.pbl.command.Icmd;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SetItem extends Icmd {

    public SetItem(Main plugin) {
        super(plugin);
    }

    @Override
    public String label() {
        return "setitem";
    }

    @Override
    public String getPermission() {
        return "pbl.admin";
    }

    @Override
    public boolean playersOnly() {
        return true;
    }

    @Override
    public String usage() {
        return "设置物品名";
    }

    @Override
    public void perform(CommandSender sender, String[] args) {
        Player player = (Player) sender;
        ItemStack itemStack = player.getItemInHand();
        // Empty hands are rejected with a message, because an AIR stack cannot serve as the
        // template.
        if (itemStack == null || itemStack.getType() == Material.AIR) {
            player.sendMessage(Config.config.getMessageManager().getString("message.is-air"));
            return;
        }
        Config.config.setItemStack(itemStack);
        // The hand is refilled from Config's getter, so the player holds whatever form Config
        // keeps, which may not be the original stack object.
        player.setItemInHand(Config.config.getItemStack());
        player.sendMessage(Config.config.getMessageManager().getString("message.set-card"));
    }
}
