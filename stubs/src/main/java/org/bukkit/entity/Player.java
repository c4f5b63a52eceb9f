// Stand-in for the host (Bukkit API): an online player. Joins the stand-in server when made; what
// it is sent is printed and kept, so a try can read it. Slot 0 is the hand.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final Inventory inventory = new Inventory(null, 36, "Player");
    private final List<String> messages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private boolean op;
    private Inventory openInventory;

    public Player(String name) {
        this.name = name;
        Bukkit.getServer().join(this);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Here a permission is held only when the player is op; Bukkit also grants non-ops the
     * permissions whose default is true.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
        messages.add(message);
    }

    public void sendTitle(String title, String subtitle) {
        System.out.println("[" + name + " title] " + title + " / " + subtitle);
        titles.add(title);
        titles.add(subtitle);
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getTitles() {
        return titles;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItem(0);
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(0, item);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    /**
     * Null after closing here; Bukkit gives an InventoryView, which is the player's own inventory
     * view when nothing else is open.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }
}
