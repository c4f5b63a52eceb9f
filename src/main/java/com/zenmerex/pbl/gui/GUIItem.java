package com.zenmerex.pbl.gui;

import com.zenmerex.meteorlib.nbt.NBTItem;

import org.bukkit.inventory.ItemStack;

/**
 * A menu item from gui-item, tagged with its type so Util.getItemType can tell it.
 */
public class GUIItem {
    private ItemStack item;
    private int[] slots;

    public GUIItem(String key, ItemStack item, int[] slots, ItemType type) {
        NBTItem nbtItem = new NBTItem(item);
        nbtItem.setString(type.name(), type.name());
        this.item = nbtItem.getItem();
        this.slots = slots;
    }

    public ItemStack getItem() {
        return item;
    }

    public int[] getSlots() {
        return slots;
    }
}
