/*
 * Builds an inventory menu from a YAML section and acts as that menu's own InventoryHolder, so
 * click handlers can recognise it by holder. The constructor reads the title, the size, each
 * gui-item entry and a top-level slot list once. build then asks getInventory for a fresh empty
 * inventory and places every configured item in every one of its slots, and PokemonSelect extends
 * this with per-player content.
 */
package com.zenmerex.pbl.gui;

import com.zenmerex.pbl.AbstractListener;
import com.zenmerex.pbl.Main;
import com.zenmerex.pbl.Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public abstract class Gui extends AbstractListener<Main> implements InventoryHolder {
    Main plugin;
    String title;
    int size;
    /**
     * Keeps gui-item keys in file order, so in build a later entry overwrites an earlier one that
     * shares a slot.
     */
    LinkedHashMap<String, GUIItem> items;
    /**
     * Maps position in the top-level slots list to a slot number, e.g. "10,11,12" gives {0=10,
     * 1=11, 2=12}.
     */
    Map<Integer, Integer> integersMap;
    YamlConfiguration yamlConfiguration;

    public Gui(Main plugin, YamlConfiguration yamlConfiguration) {
        super(plugin);
        this.plugin = plugin;
        this.title = ChatColor.translateAlternateColorCodes('&', yamlConfiguration.getString("title"));
        this.size = yamlConfiguration.getInt("size");
        ConfigurationSection guiitemYml = yamlConfiguration.getConfigurationSection("gui-item");
        LinkedHashMap<String, GUIItem> guiItemMap = new LinkedHashMap<>();
        for (String key : guiitemYml.getKeys(false)) {
            ItemStack itemStack = Util.getItem(guiitemYml, key);
            // Lists are split on commas only and Integer.valueOf does not trim, so "1, 2" throws
            // NumberFormatException and aborts construction.
            String[] strings = guiitemYml.getString(key + ".slots").split(",");
            int[] slots = new int[strings.length];
            for (int i = 0; i < strings.length; i++) {
                slots[i] = Integer.valueOf(strings[i]);
            }
            // ItemType.valueOf needs an exact constant name such as ICON and throws
            // IllegalArgumentException for anything else.
            GUIItem guiItem = new GUIItem(key, itemStack, slots, ItemType.valueOf(guiitemYml.getString(key + ".type")));
            guiItemMap.put(key, guiItem);
        }
        this.items = guiItemMap;
        String[] strings = yamlConfiguration.getString("slots").split(",");
        this.integersMap = new HashMap<>();
        for (int i = 0; i < strings.length; i++) {
            integersMap.put(i, Integer.valueOf(strings[i]));
        }
        this.yamlConfiguration = yamlConfiguration;
    }

    public Map<Integer, Integer> getIntegersMap() {
        return integersMap;
    }


    /**
     * Nothing is cached: each call creates a new empty inventory held by this menu.
     */
    public Inventory getInventory() {
        return plugin.getServer().createInventory(this, size, title);
    }

    public void open(Player p) {
        p.openInventory(build());
    }


    public Inventory build() {
        Inventory inv = getInventory();
        for (GUIItem gi : getItems().values()) {
            for (int slot : gi.getSlots()) {
                inv.setItem(slot, gi.getItem());
            }
        }
        return inv;
    }

    @Override
    public Main getPlugin() {
        return plugin;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public LinkedHashMap<String, GUIItem> getItems() {
        return items;
    }

    public YamlConfiguration getYamlConfiguration() {
        return yamlConfiguration;
    }
}
