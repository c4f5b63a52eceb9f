/*
 * Subcommand that hands out the configured item stack. "get" gives it to the sender and "give"
 * gives it to a named online player, each with a chosen amount. getTab suggests the mode, online
 * player names and sample amounts. perform resolves the target, copies the stored stack, sets its
 * size and adds it to the inventory. A failure while parsing arguments or casting the sender ends
 * in the configured error message.
 */
package com.zenmerex.pbl.command.sub;

import com.zenmerex.pbl.Config;
import com.zenmerex.pbl.Main;
import com.zenmerex.pbl.command.Icmd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Item extends Icmd {

    public Item(Main plugin) {
        super(plugin);
    }

    @Override
    public String label() {
        return "item";
    }

    @Override
    public String getPermission() {
        return "prn.admin";
    }

    @Override
    public boolean playersOnly() {
        return false;
    }

    @Override
    public String usage() {
        return "给予道具";
    }

    @Override
    public List<String> getTab(Player sender, int index, String[] args) {
        // index is the position of the argument being completed: 1 offers the mode, 2 offers
        // amounts for get or online names for give, and 3 offers amounts for give. Case 2 has no
        // break, so an unknown mode at index 2 falls into case 3, fails that check too and returns
        // null.
        switch (index) {
            case 1:
                return Arrays.asList("get", "give");
            case 2:
                if (args[1].equalsIgnoreCase("get")) {
                    return Arrays.asList("1", "5");
                }
                if (args[1].equalsIgnoreCase("give")) {
                    List<String> ps = new ArrayList<>();
                    Bukkit.getOnlinePlayers().forEach(player -> ps.add(player.getName()));
                    return ps;
                }
            case 3:
                if (args[1].equalsIgnoreCase("give")) {
                    return Arrays.asList("1", "5");
                }
        }
        return null;
    }

    @Override
    public void perform(CommandSender sender, String[] args) {
        try {
            Player player = null;
            int amount = 0;
            // Argument layout is "item get <amount>" or "item give <player> <amount>". A missing
            // argument, a non-numeric amount or a console sender using get throws and lands in the
            // catch below.
            if (args[1].equalsIgnoreCase("get")) {
                player = (Player) sender;
                amount = Integer.parseInt(args[2]);
            } else if (args[1].equalsIgnoreCase("give")) {
                player = Bukkit.getPlayerExact(args[2]);
                amount = Integer.parseInt(args[3]);
            }
            // Also reached when args[1] is neither get nor give, since player then stays null.
            if (player == null) {
                sender.sendMessage(Config.config.getMessageManager().getString("message.no-online"));
                return;
            }
            ItemStack itemStack = Config.config.getItemStack();
            if (itemStack == null) {
                sender.sendMessage(Config.config.getMessageManager().getString("message.no-setcard"));
                return;
            }
            // The stored stack is cloned so that setting the amount does not change the configured
            // template.
            itemStack = itemStack.clone();
            itemStack.setAmount(amount);
            player.getInventory().addItem(itemStack);
            sender.sendMessage(Config.config.getMessageManager().getString("message.add-item").replace("@p@", player.getName()));
        } catch (Exception exception) {
            sender.sendMessage(Config.config.getMessageManager().getString("message.error"));
        }
    }
}
