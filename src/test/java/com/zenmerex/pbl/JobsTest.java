/*
 * End-to-end checks of each plugin feature, driven through the server: commands, Bukkit events and
 * Pixelmon Forge events passed through fire. They cover the enable and disable lifecycle, setting
 * and giving the breed card, the menu, spending a card to clear the sterile flag, reload,
 * subcommand dispatch, the ranch checks, egg creation, collection and hatching, and resetting a
 * player's Pokemon. All tests share one running plugin and database from PluginTest. Each
 * therefore uses fresh random players, and tests that need no card configured call restart(false)
 * first.
 */
package com.zenmerex.pbl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenmerex.meteorlib.nbt.NBTItem;
import com.zenmerex.pbl.data.BreedResult;
import com.zenmerex.pbl.data.PokemonBreedData;
import com.zenmerex.pbl.gui.ItemType;
import com.pixelmonmod.pixelmon.api.events.BreedEvent;
import com.pixelmonmod.pixelmon.api.events.EggHatchEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.entities.pixelmon.stats.StatsType;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.minecraft.entity.player.EntityPlayerMP;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of the plug-in, from its start through the stand-in server.
 */
class JobsTest extends PluginTest {

    @Test
    void enableCopiesFilesCreatesTablesRegistersAndDisableSavesCard() throws Exception {
        // The message is edited on disk before the restart, so the reload later proves the
        // existing message.yml was kept rather than overwritten on enable.
        edit("message.yml", "message.reload", "&a已编辑");
        Config.config.setItemStack(card("卡一"));
        edit("config.yml", "item", null);
        List<String> logs = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logs.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is attached before the stop and load, so it captures the enable log line
        // asserted below.
        Logger logger = Logger.getLogger("PBL");
        logger.addHandler(handler);
        Bukkit.getServer().stop();
        assertTrue(YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml")).get("item") instanceof ItemStack);
        plugin = (Main) Server.load(PLUGINS);
        // Removed at once so later loads in other tests do not keep feeding this list.
        logger.removeHandler(handler);

        assertTrue(logs.contains("插件已完成加载..."));
        for (String name : Arrays.asList("config.yml", "message.yml", "gui.yml")) {
            assertTrue(new File(plugin.getDataFolder(), name).isFile());
        }
        Player p = player();
        p.performCommand("pbl reload");
        // The '&' in the edited file has been turned into the section sign by the time the message
        // is sent.
        assertEquals("§a已编辑", last(p));
        // executeQuery throws if either table is missing, so reaching the end of this block proves
        // enable created both tables.
        try (Connection connection = DriverManager.getConnection("jdbc:mariadb://localhost:3306/pbl", "pbl", "pbl");
             Statement statement = connection.createStatement()) {
            statement.executeQuery("SELECT uuid, data FROM POKEMON_BREED LIMIT 1");
            statement.executeQuery("SELECT player, data FROM POKEREED_PLAYER LIMIT 1");
        }
        Pokemon sterile = pokemon(p, 0, "Pikachu", 10);
        save(sterile, data -> data.setEunuch(true));
        // A Pokemon whose record is marked sterile is refused when added to the ranch, and the
        // event comes back cancelled.
        assertTrue(fire(new BreedEvent.AddPokemon(p.getUniqueId(), new EntityPlayerMP(p), sterile)).isCanceled());
        // Right-clicking air while holding the configured card opens the menu.
        Bukkit.getServer().getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, Config.config.getItemStack()));
        assertNotNull(p.getOpenInventory());
    }

    @Test
    void setItemMakesTheHeldItemTheCardAndKeepsIt() throws Exception {
        Player p = player();
        // With an empty hand the subcommand answers with the is-air message and sets nothing.
        p.performCommand("pbl setitem");
        assertEquals(msg("message.is-air"), last(p));
        p.setItemInHand(card("卡二"));
        p.performCommand("pbl setitem");
        assertEquals(msg("message.set-card"), last(p));
        // The held untagged paper has gained the isBreedCard key, so setitem tags the item in the
        // hand itself.
        assertTrue(new NBTItem(p.getItemInHand()).hasKey("isBreedCard"));
        ItemStack saved = (ItemStack) YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml")).get("item");
        assertEquals("卡二", saved.getItemMeta().getDisplayName());
        // The card is kept in config.yml through the restart, so the reloaded config still holds
        // the tagged card.
        restart(true);
        assertEquals("卡二", Config.config.getItemStack().getItemMeta().getDisplayName());
        assertTrue(new NBTItem(Config.config.getItemStack()).hasKey("isBreedCard"));
    }

    @Test
    void itemGetAndGiveAddCards() throws Exception {
        // Drops the card from config.yml, so the first get below meets no configured card.
        restart(false);
        Player p = player();
        Player q = player();
        p.performCommand("pbl item get 2");
        assertEquals(msg("message.no-setcard"), last(p));
        Config.config.setItemStack(card("卡三"));
        p.performCommand("pbl item get 2");
        assertEquals(msg("message.add-item").replace("@p@", p.getName()), last(p));
        Console console = new Console();
        // The console gives 3 cards to q. Its first and only message names q through the @p@
        // placeholder.
        Bukkit.getServer().dispatchCommand(console, "pbl item give " + q.getName() + " 3");
        assertEquals(msg("message.add-item").replace("@p@", q.getName()), console.messages.get(0));
        // p has 2 from its own get and q has 3 from the give; the failed get before the card was
        // set added nothing.
        assertEquals(2, cards(p));
        assertEquals(3, cards(q));
        p.performCommand("pbl item give Nobody 1");
        assertEquals(msg("message.no-online"), last(p));
        // A non-numeric amount ends in the generic error message.
        p.performCommand("pbl item get x");
        assertEquals(msg("message.error"), last(p));

        PluginCommand pbl = plugin.getCommand("pbl");
        // After "item", index 1 offers the two actions. For "give", index 2 offers online player
        // names, and index 3 offers the fixed amounts 1 and 5.
        assertEquals(Arrays.asList("get", "give"), pbl.tabComplete(p, "pbl", new String[]{"item", ""}));
        assertTrue(pbl.tabComplete(console, "pbl", new String[]{"item", "give", ""}).contains(q.getName()));
        assertEquals(Arrays.asList("1", "5"), pbl.tabComplete(p, "pbl", new String[]{"item", "give", q.getName(), ""}));
    }

    @Test
    void menuShowsThePartyAndTheExitCloses() {
        Player p = player();
        pokemon(p, 0, "Pikachu", 10);
        p.performCommand("pbl open");
        Inventory menu = p.getOpenInventory();
        // getIntegersMap maps a party position to a menu slot. Position 0 shows the Pikachu name
        // with a colour code, and the empty position 1 shows a placeholder.
        assertEquals("§ePikachu", menu.getItem(Config.config.getPokemonSelect().getIntegersMap().get(0)).getItemMeta().getDisplayName());
        assertEquals("§7空", menu.getItem(Config.config.getPokemonSelect().getIntegersMap().get(1)).getItemMeta().getDisplayName());
        assertEquals(ItemType.FLAG, Util.getItemType(menu.getItem(0)));
        InventoryClickEvent click = new InventoryClickEvent(p, menu, 0);
        Bukkit.getServer().getPluginManager().callEvent(click);
        // Clicks inside the menu are cancelled, so the flag item cannot be taken out.
        assertTrue(click.isCancelled());
        // The shipped gui.yml puts the exit item in slot 22.
        Bukkit.getServer().getPluginManager().callEvent(new InventoryClickEvent(p, menu, 22));
        // Clicking the exit item closes the menu, which leaves no open inventory.
        assertNull(p.getOpenInventory());

        NBTItem card = new NBTItem(card("卡四"));
        // The card here is tagged by hand and is not the configured card, so only the isBreedCard
        // key decides whether the menu opens.
        card.setBoolean("isBreedCard", true);
        // Right-clicking a block with the card does not open the menu; only right-clicking air
        // does, as shown on the next lines.
        Bukkit.getServer().getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, card.getItem()));
        assertNull(p.getOpenInventory());
        Bukkit.getServer().getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, card.getItem()));
        assertNotNull(p.getOpenInventory());
    }

    @Test
    void clickClearsTheSterileFlagForOneCard() throws Exception {
        restart(false);
        Player p = player();
        Pokemon sterile = pokemon(p, 0, "Pikachu", 10);
        pokemon(p, 1, "Eevee", 10);
        save(sterile, data -> data.setEunuch(true));
        click(p, 0);
        // The checks run in this order: no configured card first, then no card owned, then the
        // card is spent.
        assertEquals(msg("message.no-setcard"), last(p));
        Config.config.setItemStack(card("卡五"));
        click(p, 0);
        assertEquals(msg("message.no-card"), last(p));
        p.performCommand("pbl item get 2");
        click(p, 0);
        // The click spends one of the two cards and clears the sterile flag in the stored record.
        assertEquals(msg("message.change-sur"), last(p));
        assertEquals(1, cards(p));
        assertFalse(record(sterile).isEunuch());
        // A Pokemon that is not sterile is refused with the no-eunuch message.
        click(p, 1);
        assertEquals(msg("message.no-eunuch"), last(p));
        // Position 2 holds no Pokemon, which gives the air-pokemon message.
        click(p, 2);
        assertEquals(msg("message.air-pokemon"), last(p));
    }

    @Test
    void reloadRereadsTheFilesAndClicksStayHandledOnce() throws Exception {
        // The old values are kept so the shipped ones can be restored, because later tests share
        // these files.
        Object reload = edit("message.yml", "message.reload", "&a重读");
        Object title = edit("gui.yml", "title", "新菜单");
        Object max = edit("config.yml", "setting.ditto-breed-max", 7);
        Player p = player();
        p.performCommand("pbl reload");
        assertEquals("§a重读", last(p));
        assertEquals(7, Config.config.getDittoBreedMax());
        p.performCommand("pbl open");
        // The title read from the edited gui.yml is applied to the next menu.
        assertEquals("新菜单", p.getOpenInventory().getTitle());
        edit("message.yml", "message.reload", reload);
        edit("gui.yml", "title", title);
        edit("config.yml", "setting.ditto-breed-max", max);
        // Reloads once more so the restored files are in force for the rest of the run.
        p.performCommand("pbl reload");

        Config.config.setItemStack(card("卡六"));
        save(pokemon(p, 0, "Pikachu", 10), data -> data.setEunuch(true));
        p.performCommand("pbl item get 2");
        int before = p.getMessages().size();
        click(p, 0);
        // One click yields exactly one message and spends one card, so repeated reloads have not
        // registered the click listener twice.
        assertEquals(before + 1, p.getMessages().size());
        assertEquals(1, cards(p));
    }

    @Test
    void pblRunsKnownSubcommandsAndRefusesTheRest() {
        Console console = new Console();
        Bukkit.getServer().dispatchCommand(console, "pbl");
        Bukkit.getServer().dispatchCommand(console, "pbl nothing");
        // Both the bare command and the unknown subcommand print the four usage lines, giving 8
        // messages.
        assertEquals(8, console.messages.size());
        assertTrue(console.messages.contains("/pbl item 给予道具"));
        // The console holds every permission, so it passes the permission check and is stopped by
        // the players-only rule instead.
        Bukkit.getServer().dispatchCommand(console, "pbl setitem");
        assertEquals(msg("message.players-only"), console.messages.get(8));
        Bukkit.getServer().dispatchCommand(console, "pbl reload");
        assertEquals(msg("message.reload"), console.messages.get(9));
        // This player is not op, unlike those from player(), so the permission check fails.
        Player guest = new Player("g" + UUID.randomUUID().toString().substring(0, 8));
        guest.performCommand("pbl reload");
        assertEquals(msg("message.no-permission"), last(guest));
        assertEquals(Arrays.asList("item", "open", "reload", "setitem"), plugin.getCommand("pbl").tabComplete(console, "pbl", new String[]{""}));
    }

    @Test
    void ranchRefusesCoolingAndSterilePokemon() {
        Player p = player();
        Pokemon fresh = pokemon(p, 0, "Pikachu", 20);
        // A Pokemon with no breeding record yet is accepted by the ranch.
        assertFalse(fire(new BreedEvent.AddPokemon(p.getUniqueId(), new EntityPlayerMP(p), fresh)).isCanceled());
        save(fresh, data -> {
            data.setLastBreedTime(System.currentTimeMillis());
            data.setCollingTime(30);
        });
        p.performCommand("pbl open");
        // Bred just now with a 30-minute cooldown, the Pokemon is refused and the open menu is
        // closed.
        assertTrue(fire(new BreedEvent.AddPokemon(p.getUniqueId(), new EntityPlayerMP(p), fresh)).isCanceled());
        assertNull(p.getOpenInventory());
        // The remaining time depends on how much time passed since the save, so either 29 minutes
        // and some seconds or exactly 30 minutes is accepted.
        assertTrue(last(p).startsWith(msg("message.cd.message").replace("@cd@", "29分")) || last(p).equals(msg("message.cd.message").replace("@cd@", "30分0秒")));

        Pokemon ditto = pokemon(p, 1, "Ditto", 31);
        save(ditto, data -> {
            data.setLastBreedTime(System.currentTimeMillis());
            // A Ditto at the daily maximum count is refused, and the message shows a remaining
            // time of "0".
            data.setDittoBreedNumber(Config.config.getDittoBreedMax());
        });
        assertTrue(fire(new BreedEvent.AddPokemon(p.getUniqueId(), new EntityPlayerMP(p), ditto)).isCanceled());
        assertEquals(msg("message.cd.message").replace("@cd@", "0"), last(p));

        Pokemon banned = pokemon(p, 2, "Eevee", 20);
        // A banned Pokemon is refused with the message under the pokemon-eunech path.
        save(banned, data -> data.setBan(true));
        assertTrue(fire(new BreedEvent.AddPokemon(p.getUniqueId(), new EntityPlayerMP(p), banned)).isCanceled());
        assertEquals(msg("message.pokemon-eunech.message"), last(p));
    }

    @Test
    void makeEggRecordsTheResultAndStartsCooldowns() {
        Player p = player();
        Pokemon a = pokemon(p, 0, "Pikachu", 20);
        Pokemon b = pokemon(p, 1, "Raichu", 20);
        Pokemon egg = pokemon(null, 0, "Pichu", 25);
        only(BreedResult.NORMAL);
        // Weighting only NORMAL makes the result predictable, and a normal egg is not cancelled.
        assertFalse(fire(new BreedEvent.MakeEgg(p.getUniqueId(), a, b, egg)).isCanceled());
        PokemonBreedData eggData = record(egg);
        assertEquals(BreedResult.NORMAL, eggData.getBreedResult());
        assertEquals(a.getUUID(), eggData.getParentA());
        assertEquals(b.getUUID(), eggData.getParentB());
        assertEquals(Config.config.getEggCollingTime(), eggData.getCollingTime());
        // The egg's IV total of 150 reaches the threshold 150 of egg-ivs-req: 60 minutes.
        assertEquals(60, record(a).getCollingTime());
        assertEquals(60, record(b).getCollingTime());
        // The same parents are now cooling down, so a second egg from them is cancelled.
        assertTrue(fire(new BreedEvent.MakeEgg(p.getUniqueId(), a, b, pokemon(null, 0, "Pichu", 25))).isCanceled());
    }

    @Test
    void collectEggRaisesOneIvAndWarnsOfTheCooldown() {
        Player p = player();
        Pokemon egg = pokemon(null, 0, "Pichu", 10);
        only(BreedResult.IVS_UP);
        fire(new BreedEvent.MakeEgg(p.getUniqueId(), pokemon(p, 0, "Pikachu", 20), pokemon(p, 1, "Raichu", 20), egg));
        // Collecting the egg applies its stored result, here IVS_UP.
        fire(new BreedEvent.CollectEgg(p.getUniqueId(), egg));
        // The text is compared only up to @time@, because the time filled in after it varies.
        assertTrue(p.getMessages().get(0).startsWith(msg("message.enter-cd").split("@time@")[0]));
        List<StatsType> raised = new ArrayList<>();
        for (StatsType type : StatsType.values()) {
            // The egg started with every IV at 10, so any value other than 10 marks the raised
            // stat.
            if (egg.getIVs().get(type) != 10) {
                raised.add(type);
            }
        }
        assertEquals(1, raised.size());
        int amount = egg.getIVs().get(raised.get(0)) - 10;
        // The raise is at least 1 and below 4.
        assertTrue(amount >= 1 && amount < 4);
        String name = raised.get(0).getLocalizedName();
        assertEquals(msg("message.pokemon-ivs-up.message").replace("@stats@", name).replace("@vault@", amount + ""), last(p));
        assertEquals(msg("message.pokemon-ivs-up.title").replace("@stats@", name).replace("@vault@", amount + ""), p.getTitles().get(0));
    }

    @Test
    void hatchStartsTheHatchedPokemonsCooldown() {
        Player p = player();
        Pokemon egg = pokemon(p, 2, "Pichu", 10);
        only(BreedResult.NORMAL);
        fire(new BreedEvent.MakeEgg(p.getUniqueId(), pokemon(p, 0, "Pikachu", 20), pokemon(p, 1, "Raichu", 20), egg));
        // A last-breed time of 1 ms after the epoch is far in the past, so any later time proves
        // the hatch set it.
        save(egg, data -> data.setLastBreedTime(1));
        long before = System.currentTimeMillis();
        fire(new EggHatchEvent(egg));
        assertTrue(record(egg).getLastBreedTime() >= before);
        // The text is compared only up to @cd@, because the cooldown filled in after it varies.
        assertTrue(last(p).startsWith(msg("message.egg-spawn.message").split("@cd@")[0]));
    }

    @Test
    void resetLetsEveryPokemonOfThePlayerBreedAgain() {
        Player p = player();
        Pokemon ditto = pokemon(p, 0, "Ditto", 31);
        Pokemon other = pokemon(p, 1, "Pikachu", 20);
        only(BreedResult.FULL);
        fire(new BreedEvent.MakeEgg(p.getUniqueId(), ditto, other, pokemon(null, 0, "Pichu", 20)));
        // A FULL result leaves both parents unable to breed.
        assertFalse(record(ditto).isPassBreeding());
        assertFalse(record(other).isPassBreeding());
        // The reset takes the player's name, not the UUID, and clears the Ditto count as well as
        // the cooldowns.
        plugin.getBreedHandler().getIstorage().refPlayerAllPokemonBreed(p.getName());
        assertTrue(record(ditto).isPassBreeding());
        assertEquals(0, record(ditto).getDittoBreedNumber());
        assertTrue(record(other).isPassBreeding());
    }
}
