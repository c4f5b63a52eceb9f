/*
 * Shows a player's six party Pokémon as clickable icons and lets a player who passes Util.hasItem
 * clear the eunuch flag on one of them. A right click in the air with an item tagged isBreedCard
 * opens the menu. build lays the six party icons over the base Gui items and tags each with ICON
 * and its party index. onClick reads that index back, looks the Pokémon up again in the live
 * party, loads its breed data through the plugin's Istorage and saves it once the flag is cleared.
 */
package com.zenmerex.pbl.gui;

import com.zenmerex.meteorlib.nbt.NBTItem;
import com.zenmerex.pbl.Config;
import com.zenmerex.pbl.Main;
import com.zenmerex.pbl.Util;
import com.zenmerex.pbl.data.PokemonBreedData;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.storage.PlayerPartyStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PokemonSelect extends Gui {
    /**
     * Party positions 0 to 5 map to these slots, so the list needs at least six entries or build
     * throws IndexOutOfBoundsException.
     */
    private List<Integer> slots;
    /**
     * Template whose display name and lore are copied onto every occupied party icon.
     */
    private ItemStack icon;
    /**
     * Placeholder used for empty party positions.
     */
    private ItemStack air;

    Map<String, Integer> renameMap;

    public PokemonSelect(Main plugin, YamlConfiguration yamlConfiguration) {
        super(plugin, yamlConfiguration);
        String[] strings = yamlConfiguration.getString("slots").split(",");
        this.slots = new ArrayList<>(strings.length);
        for (String string : strings) {
            this.slots.add(Integer.valueOf(string));
        }
        this.icon = Util.getItem(yamlConfiguration, "info-item.icon");
        this.air = Util.getItem(yamlConfiguration, "info-item.air");
        this.renameMap = new ConcurrentHashMap<>();
        super.register();
    }


    @Override
    public void open(Player p) {
        p.openInventory(build(p));
    }


    public Inventory build(Player player) {
        Inventory inv = super.build();
        PlayerPartyStorage partyStorage = Pixelmon.storageManager.getParty(player.getUniqueId());
        // Party icons are placed after the base items, so they win any slot the two share.
        for (int i = 0; i < 6; i++) {
            Pokemon pokemon = partyStorage.get(i);
            ItemStack icon = pokemon == null ? air.clone() : Util.getPokemonInfoItem(pokemon);
            replaceLore(icon, pokemon);
            NBTItem nbtItem = new NBTItem(icon);
            // The key and value are both "ICON"; pokemon-index holds the party position, e.g. 2
            // for the third Pokémon, and onClick reads it back.
            nbtItem.setString(ItemType.ICON.name(), ItemType.ICON.name());
            nbtItem.setInteger("pokemon-index", i);
            inv.setItem(this.slots.get(i), nbtItem.getItem());
        }
        return inv;
    }

    private void replaceLore(ItemStack icon, Pokemon pokemon) {
        if (pokemon == null) {
            return;
        }
        ItemMeta modelMeta = this.icon.getItemMeta();
        String name = modelMeta.getDisplayName();
        name = name.replace("@pokemon@", pokemon.getDisplayName());
        ItemMeta itemMeta = icon.getItemMeta();
        itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        List<String> lores = new ArrayList<>();
        if (modelMeta.hasLore()) {
            modelMeta.getLore().forEach(lore -> lores.add(ChatColor.translateAlternateColorCodes('&', lore)));
        }
        itemMeta.setLore(lores);
        icon.setItemMeta(itemMeta);
    }

    @EventHandler
    void onClick(InventoryClickEvent clickEvent) {
        InventoryHolder holder = clickEvent.getInventory().getHolder();
        if (holder == null) return;
        // Passes when this menu is an instance of the holder's class, which includes holders whose
        // class is Gui itself; every matching click is cancelled so items cannot be moved.
        if (holder.getClass().isInstance(this)) {
            clickEvent.setCancelled(true);
            Player p = (Player) clickEvent.getWhoClicked();
            ItemType type = Util.getItemType(clickEvent.getCurrentItem());
            if (type == ItemType.EXIT) {
                p.closeInventory();
                return;
            }
            if (type == ItemType.ICON) {
                NBTItem nbtItem = new NBTItem(clickEvent.getCurrentItem());
                PlayerPartyStorage partyStorage = Pixelmon.storageManager.getParty(p.getUniqueId());
                // The Pokémon is looked up again at click time because the party may have changed
                // since the menu was built; an empty position closes the menu.
                int slotIndex = nbtItem.getInteger("pokemon-index");
                Pokemon pokemon = partyStorage.get(slotIndex);
                if (pokemon == null) {
                    p.closeInventory();
                    p.sendMessage(Config.config.getMessageManager().getString("message.air-pokemon"));
                    return;
                }
                // Only checks that a card item is configured; the item itself is not used further
                // here.
                ItemStack itemStack = Config.config.getItemStack();
                if (itemStack == null) {
                    p.sendMessage(Config.config.getMessageManager().getString("message.no-setcard"));
                    return;
                }
                PokemonBreedData breedData = plugin.getBreedHandler().getIstorage().getBreedData(pokemon, "item");
                // Only Pokémon already marked eunuch go on; the flag is cleared and saved only
                // when Util.hasItem passes for the player.
                if (!breedData.isEunuch()) {
                    p.sendMessage(Config.config.getMessageManager().getString("message.no-eunuch"));
                    return;
                }
                if (Util.hasItem(p)) {
                    breedData.setEunuch(false);
                    plugin.getBreedHandler().getIstorage().savePokemon(breedData);
                    p.sendMessage(Config.config.getMessageManager().getString("message.change-sur"));
                } else {
                    p.sendMessage(Config.config.getMessageManager().getString("message.no-card"));
                }

            }
        }
    }

    @EventHandler
    void onInteract(PlayerInteractEvent interactEvent) {
        if (interactEvent.hasItem()) {
            Player player = interactEvent.getPlayer();
            ItemStack itemStack = interactEvent.getItem();
            NBTItem nbtItem = new NBTItem(itemStack);
            if (nbtItem.hasKey("isBreedCard")) {
                // Only right clicks in the air open the menu; clicks on blocks are ignored.
                if (interactEvent.getAction() == Action.RIGHT_CLICK_AIR) {
                    open(player);
                }
            }
        }
    }
}
