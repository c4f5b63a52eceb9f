// Stand-in for the host (Bukkit API): an item stack. Its NBT tags live in a map that clone copies
// and that config files keep.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Unlike Bukkit's ItemStack, this stub hands out its tags as a live map that clone copies
 * shallowly, serializes name, lore and tags as flat keys, and does not override equals, so stacks
 * compare by identity.
 */
public class ItemStack implements Cloneable {
    private final Material type;
    private final short damage;
    private int amount;
    private ItemMeta meta = new ItemMeta();
    private Map<String, Object> tags = new LinkedHashMap<>();

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta.clone();
        return true;
    }

    /**
     * The item's NBT tags.
     */
    public Map<String, Object> getTags() {
        return tags;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, damage);
        copy.meta = meta.clone();
        copy.tags = new LinkedHashMap<>(tags);
        return copy;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", ItemStack.class.getName());
        map.put("type", type.name());
        map.put("damage", (int) damage);
        map.put("amount", amount);
        map.put("name", meta.getDisplayName());
        map.put("lore", meta.getLore());
        map.put("tags", new LinkedHashMap<>(tags));
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"), ((Integer) map.get("damage")).shortValue());
        item.meta.setDisplayName((String) map.get("name"));
        item.meta.setLore((List<String>) map.get("lore"));
        item.tags.putAll((Map<String, Object>) map.get("tags"));
        return item;
    }
}
