// Replacement of the maker's library (meteorlib), written from its callers: reads and writes the
// NBT tags of a copy of an item, which getItem returns.
package com.zenmerex.meteorlib.nbt;

import org.bukkit.inventory.ItemStack;

public class NBTItem {
    private final ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item.clone();
    }

    public void setBoolean(String key, boolean value) {
        item.getTags().put(key, value);
    }

    public void setString(String key, String value) {
        item.getTags().put(key, value);
    }

    public void setInteger(String key, int value) {
        item.getTags().put(key, value);
    }

    public int getInteger(String key) {
        Object value = item.getTags().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean hasKey(String key) {
        return item.getTags().containsKey(key);
    }

    public ItemStack getItem() {
        return item;
    }
}
