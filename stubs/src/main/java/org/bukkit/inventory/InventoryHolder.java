// Stand-in for the host (Bukkit API).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
