/*
 * Shared base for the test classes. It starts the plugin once on a wiped data folder and keeps it
 * in a static field that every test class reuses, so data files and database records persist
 * across tests. The helpers edit YAML in the data folder, make op players with random names,
 * Pokemon with uniform IVs and plain paper cards, count tagged cards, and fire Forge events
 * through the Bukkit plugin manager. They also force the breed draw and read and write breed
 * records through the plugin's storage. restart replaces the static plugin, so helpers always use
 * the current instance.
 */
package com.zenmerex.pbl;

import com.zenmerex.meteorlib.nbt.NBTItem;
import com.zenmerex.pbl.data.BreedResult;
import com.zenmerex.pbl.data.PokemonBreedData;
import com.zenmerex.pbl.storage.Istorage;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.entities.pixelmon.stats.StatsType;

import catserver.api.bukkit.event.ForgeEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraftforge.fml.common.eventhandler.Event;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the plug-in once through the stand-in server, on a fresh data folder and the MariaDB of
 * config.yml.
 */
abstract class PluginTest {
    /**
     * The path is relative to the working directory the tests run from.
     */
    static final File PLUGINS = new File("target/test-plugins");
    static Main plugin;

    @BeforeAll
    static void start() throws Exception {
        // The field is null only on first use, so the folder is wiped once per run and later test
        // classes reuse the running plugin.
        if (plugin == null) {
            if (PLUGINS.exists()) {
                // Reverse order deletes files before their directories, because File.delete fails
                // on a directory that is not empty.
                Files.walk(PLUGINS.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
            plugin = (Main) Server.load(PLUGINS);
        }
    }

    /**
     * Stops and starts the server; without the card, config.yml loses it in between.
     */
    static void restart(boolean keepCard) throws Exception {
        // The old plugin is disabled before a new one is loaded into the same folder.
        Bukkit.getServer().stop();
        if (!keepCard) {
            // The file is edited while the server is down, so the next enable reads a config.yml
            // with no item key.
            edit("config.yml", "item", null);
        }
        plugin = (Main) Server.load(PLUGINS);
    }

    /**
     * Returns the previous value so callers can restore it. A null value removes the key.
     */
    static Object edit(String file, String path, Object value) throws IOException {
        File target = new File(plugin.getDataFolder(), file);
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(target);
        Object old = yaml.get(path);
        yaml.set(path, value);
        yaml.save(target);
        return old;
    }

    static String msg(String path) {
        return Config.config.getMessageManager().getString(path);
    }

    static String last(Player player) {
        // Throws if the player has received no message.
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    static Player player() {
        // Eight characters of a random UUID give each test its own player and records. Op status
        // lets every subcommand pass its permission check.
        Player player = new Player("p" + UUID.randomUUID().toString().substring(0, 8));
        player.setOp(true);
        return player;
    }

    /**
     * A Pokemon with every IV at iv, put at that party position of owner unless owner is null.
     */
    static Pokemon pokemon(Player owner, int position, String species, int iv) {
        Pokemon pokemon = new Pokemon(species);
        // Every StatsType value is set, not just the six that Util.getIvs sums.
        for (StatsType type : StatsType.values()) {
            pokemon.getIVs().set(type, iv);
        }
        if (owner != null) {
            // With a null owner the Pokemon stays outside any party, as eggs do in these tests.
            Pixelmon.storageManager.getParty(owner.getUniqueId()).set(position, pokemon);
        }
        return pokemon;
    }

    /**
     * A plain named paper with no isBreedCard key; the plugin tags it when it becomes the card.
     */
    static ItemStack card(String name) {
        ItemStack item = new ItemStack(Material.PAPER, 1, (short) 0);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    static int cards(Player player) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            // Sums stack amounts, so one stack of 3 counts as 3 cards.
            count += item != null && new NBTItem(item).hasKey("isBreedCard") ? item.getAmount() : 0;
        }
        return count;
    }

    static <T extends Event> T fire(T forgeEvent) {
        // Wrapping the event in ForgeEvent lets the plugin's Bukkit listeners see it. The same
        // instance is returned so callers can read isCanceled.
        Bukkit.getServer().getPluginManager().callEvent(new ForgeEvent(forgeEvent));
        return forgeEvent;
    }

    /**
     * Weights the draw so that only result can come out.
     */
    static void only(BreedResult result) {
        for (BreedResult each : BreedResult.values()) {
            // Weight 1 for the chosen result and 0 for the rest; RulesTest shows a zero weight is
            // never drawn. Only the in-memory config changes, and the file is left alone.
            plugin.getConfig().set("setting.result." + each.name(), each == result ? 1 : 0);
        }
    }

    /**
     * Changes a Pokemon's record and saves it.
     */
    static void save(Pokemon pokemon, Consumer<PokemonBreedData> change) {
        // Reads or creates the record, lets the caller change it, and writes it back.
        PokemonBreedData data = storage().getBreedData(pokemon, "");
        change.accept(data);
        storage().savePokemon(data);
    }

    /**
     * Opens the menu and clicks the icon of that party position.
     */
    static void click(Player player, int position) {
        player.performCommand("pbl open");
        // The menu must be open before the click, and the slot comes from the party-position map
        // of the Pokemon select section.
        Bukkit.getServer().getPluginManager().callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Config.config.getPokemonSelect().getIntegersMap().get(position)));
    }

    static Istorage storage() {
        return plugin.getBreedHandler().getIstorage();
    }

    static PokemonBreedData record(Pokemon pokemon) {
        return storage().getBreedData(pokemon.getUUID(), "");
    }

    static class Console implements CommandSender {
        final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            messages.add(message);
        }

        @Override
        public boolean hasPermission(String name) {
            // Granting every permission lets the console reach the players-only check.
            return true;
        }
    }
}
