/*
 * Static helpers shared by the menu, command and breeding code. It sums a Pokemon's six IVs,
 * builds display items from a config section or from a Pokemon, reads back the ItemType tag that
 * GUIItem writes as an NBT key named after the constant, and removes one breed card from a player.
 * hasItem both checks for a card and removes one, so calling it counts as spending a card.
 */
package com.zenmerex.pbl;

import com.zenmerex.meteorlib.nbt.NBTItem;
import com.zenmerex.pbl.gui.ItemType;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.entities.pixelmon.stats.StatsType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Util {
    /**
     * Only these six stats are summed by getIvs, in this order; any other StatsType value is
     * ignored.
     */
    private static final StatsType[] STATS = {StatsType.HP, StatsType.Attack, StatsType.Defence, StatsType.SpecialAttack, StatsType.SpecialDefence, StatsType.Speed};

    /**
     * The sum of the Pokemon's six IVs.
     */
    public static int getIvs(Pokemon pokemon) {
        int total = 0;
        for (StatsType type : STATS) {
            // Each IV is added in turn; with all six at 25, as the tests set them, the total is 6
            // × 25 = 150.
            total += pokemon.getIVs().get(type);
        }
        return total;
    }

    /**
     * An item from id (a Material name), data, name and lore under path. '&' codes become colours.
     */
    public static ItemStack getItem(ConfigurationSection yaml, String path) {
        // Material.valueOf throws if id is missing or is not an exact Material constant name. A
        // missing data key reads as 0, and the amount is always 1.
        ItemStack itemStack = new ItemStack(Material.valueOf(yaml.getString(path + ".id")), 1, (short) yaml.getInt(path + ".data"));
        ItemMeta itemMeta = itemStack.getItemMeta();
        // A missing name gives null from getString, so replace throws here. Every '&' becomes the
        // section sign, so "&a" turns into a colour code.
        itemMeta.setDisplayName(yaml.getString(path + ".name").replace("&", "\u00a7"));
        List<String> lore = new ArrayList<>();
        // A missing lore key yields an empty list, so the item gets an empty lore rather than
        // none.
        yaml.getStringList(path + ".lore").forEach(l -> lore.add(l.replace("&", "\u00a7")));
        itemMeta.setLore(lore);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * An item named after the Pokemon.
     */
    public static ItemStack getPokemonInfoItem(Pokemon pokemon) {
        ItemStack itemStack = new ItemStack(Material.PAPER, 1, (short) 0);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(pokemon.getDisplayName());
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * The ItemType a menu item is tagged with, or null.
     */
    public static ItemType getItemType(ItemStack itemStack) {
        // Null and air are rejected before the stack is wrapped in NBTItem.
        if (itemStack == null || itemStack.getType() == Material.AIR) {
            return null;
        }
        NBTItem nbtItem = new NBTItem(itemStack);
        // Constants are tried in declaration order, so an item carrying several type keys reports
        // the earliest constant.
        for (ItemType type : ItemType.values()) {
            if (nbtItem.hasKey(type.name())) {
                return type;
            }
        }
        return null;
    }

    /**
     * Takes one breed card from the player's inventory and says whether there was one.
     */
    public static boolean hasItem(Player player) {
        Inventory inventory = player.getInventory();
        ItemStack[] contents = inventory.getContents();
        // Slots are scanned from index 0, so the card in the first matching slot is the one spent.
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null && new NBTItem(contents[i]).hasKey("isBreedCard")) {
                // A stack of 3 is written back as 2; a single card clears the slot instead.
                if (contents[i].getAmount() > 1) {
                    contents[i].setAmount(contents[i].getAmount() - 1);
                    inventory.setItem(i, contents[i]);
                } else {
                    inventory.setItem(i, null);
                }
                // Returns after one card, so at most one card is taken per call.
                return true;
            }
        }
        // With no card present the inventory is left unchanged.
        return false;
    }
}
