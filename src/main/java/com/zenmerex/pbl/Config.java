/*
 * Loads the plugin's YAML settings into one shared instance, reachable through the static field.
 * Its reload step copies any missing default files into the data folder and builds a new message
 * manager and a new selection menu. It also turns the egg-ivs-req section into a table of IV
 * thresholds and cooldowns, and keeps a breed-card item tagged isBreedCard. That item is written
 * back to config.yml whenever it is set and again on disable.
 */
package com.zenmerex.pbl;

import com.zenmerex.meteorlib.message.MessageManager;
import com.zenmerex.meteorlib.nbt.NBTItem;
import com.zenmerex.pbl.gui.PokemonSelect;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class Config {
    private Main plugin;
    private MessageManager messageManager;
    /**
     * Thresholds parsed from the egg-ivs-req keys, sorted highest first so that getColling can
     * stop at its first match.
     */
    private List<Integer> eggIvsIndexReqList;
    /**
     * Maps each threshold to the integer configured under its key.
     */
    private Map<Integer,Integer> eggIvsCdMap;
    private long eggCollingTime;
    private int dittoBreedMax;
    private ItemStack item;
    private PokemonSelect pokemonSelect;

    /**
     * Null until initConfig runs, so any code that reads it must run after Main.onEnable has
     * started.
     */
    public static Config config;

    public static void initConfig(Main plugin){
        config=new Config(plugin);
    }

    private Config(Main plugin) {
        this.plugin=plugin;
        reload();
    }

    public void reload(){
        // saveResource with false never overwrites, so edits an admin made to existing files
        // survive a reload.
        Arrays.asList("config.yml", "message.yml", "gui.yml").forEach(str->{
            File file = new File(plugin.getDataFolder() + "/" + str);
            if (!file.exists()){
                plugin.saveResource(str, false);
            }
        });

        plugin.reloadConfig();

        this.messageManager = new MessageManager(YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder()+"/message.yml")),true);
        // The old menu stops listening, so each click is handled by the new one alone.
        if (pokemonSelect!=null){
            HandlerList.unregisterAll(pokemonSelect);
        }
        pokemonSelect=new PokemonSelect(plugin,YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder()+"/gui.yml")));
        eggIvsCdMap=new HashMap<>();
        ConfigurationSection eggIvsSection = plugin.getConfig().getConfigurationSection("egg-ivs-req");
        ArrayList<Integer> list = new ArrayList<>();
        eggIvsSection.getKeys(false).forEach(str->{
            // A non-numeric key under egg-ivs-req makes parseInt throw, and the reload stops at
            // that point.
            list.add(Integer.parseInt(str));
        });
        list.sort(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Reverses the natural order, so keys 0, 100 and 150 become [150, 100, 0].
                return o2-o1;
            }
        });
        if (plugin.getConfig().get("item")!=null){
            NBTItem nbtItem=new NBTItem((ItemStack) plugin.getConfig().get("item"));
            // Tags the configured item so it can be told apart as a breed card, and keeps the
            // tagged result.
            nbtItem.setBoolean("isBreedCard",true);
            item=nbtItem.getItem();
        }

        eggIvsIndexReqList=list;
        dittoBreedMax=plugin.getConfig().getInt("setting.ditto-breed-max");
        eggCollingTime = plugin.getConfig().getLong("setting.egg-colling-time");
        list.forEach(index->{
           eggIvsCdMap.put(index,eggIvsSection.getInt(String.valueOf(index)));
        });
    }

    public long getEggCollingTime() {
        return eggCollingTime;
    }

    public int getDittoBreedMax() {
        return dittoBreedMax;
    }

    /**
     * Returns the cooldown of the largest threshold not above i. With thresholds [150, 100, 0], i
     * = 120 skips 150 and matches 100. If i is below every threshold, or no thresholds exist, the
     * result is 5.
     */
    public long getColling(int i){
        for (Integer index:eggIvsIndexReqList){
            if (i>=index){
                return eggIvsCdMap.get(index);
            }
        }
        return 5;
    }
    public ItemStack getItemStack(){
        return item;
    }
    /**
     * Persists the card item into config.yml. Main.onDisable calls it, and so does setItemStack,
     * so a newly set card is saved straight away.
     */
    public void disable(){
        if (getItemStack()!=null){
            plugin.getConfig().set("item",getItemStack());
            plugin.saveConfig();
        }
    }

    public PokemonSelect getPokemonSelect() {
        return pokemonSelect;
    }

    public void setItemStack(ItemStack item){
        NBTItem nbtItem=new NBTItem(item);
        nbtItem.setBoolean("isBreedCard",true);
        this.item = nbtItem.getItem();
        disable();
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }


}
