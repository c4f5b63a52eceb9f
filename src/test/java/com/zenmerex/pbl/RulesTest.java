/*
 * Checks single rules of the plugin against the running plugin from PluginTest. It covers how
 * result weights combine with the pool allowed for a pair, how an egg's IV total picks a cooldown,
 * cooldown timing and the daily Ditto count, the time text from cal, VaultInterval parsing and
 * range, and what each breed result does when an egg is made and collected.
 */
package com.zenmerex.pbl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenmerex.pbl.data.BreedResult;
import com.zenmerex.pbl.data.PokemonBreedData;
import com.zenmerex.pbl.data.VaultInterval;
import com.pixelmonmod.pixelmon.api.events.BreedEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on.
 */
class RulesTest extends PluginTest {

    /**
     * Arguments go by BreedResult ordinal, so their order must match the enum's declaration order.
     * The values are set only in memory.
     */
    private static void weights(int normal, int die, int eunuch, int ivsUp, int ban, int full) {
        int[] chances = {normal, die, eunuch, ivsUp, ban, full};
        for (BreedResult result : BreedResult.values()) {
            plugin.getConfig().set("setting.result." + result.name(), chances[result.ordinal()]);
        }
    }

    @Test
    void drawGivesNoZeroWeightAndOnlyThePoolOfThePair() {
        // At 31 per IV the six-IV total is 186; at 10 it is 60, which the next assertion shows is
        // not enough for a Ditto.
        PokemonBreedData ditto = new PokemonBreedData(pokemon(null, 0, "Ditto", 31), "");
        PokemonBreedData other = new PokemonBreedData(pokemon(null, 0, "Pikachu", 31), "");
        // A Ditto counts as one only with an IV total of 100 or more.
        assertFalse(new PokemonBreedData(pokemon(null, 0, "Ditto", 10), "").isDitto());
        // Even at weight 50, EUNUCH and IVS_UP never come out for a pair with a Ditto, so FULL at
        // weight 1 is the only possible draw.
        weights(0, 0, 50, 50, 0, 1);
        for (int i = 0; i < 100; i++) {
            assertEquals(BreedResult.FULL, plugin.getBreedHandler().lotteryBreedResult(other, ditto));
        }
        // For two non-Ditto parents BAN and FULL are out of the pool, leaving IVS_UP at weight 1.
        weights(0, 0, 0, 1, 50, 50);
        for (int i = 0; i < 100; i++) {
            assertEquals(BreedResult.IVS_UP, plugin.getBreedHandler().lotteryBreedResult(other, other));
        }
    }

    @Test
    void eggIvsReqTakesTheLargestThresholdNotAboveTheTotal() {
        // The largest threshold not above the total wins, so 149 still maps to 30. Below the
        // lowest threshold, 100, the result is 5.
        assertEquals(5, Config.config.getColling(99));
        assertEquals(30, Config.config.getColling(100));
        assertEquals(30, Config.config.getColling(149));
        assertEquals(120, Config.config.getColling(200));
    }

    @Test
    void cooldownRunsInMinutesAndTheDittoCountLastsOneDay() {
        long now = System.currentTimeMillis();
        PokemonBreedData data = new PokemonBreedData(pokemon(null, 0, "Pikachu", 20), "");
        data.setCollingTime(30);
        // With no last-breed time set, the 30-minute cooldown does not block breeding.
        assertTrue(data.isPassBreeding());
        data.setLastBreedTime(now - 29 * 60_000L);
        assertFalse(data.isPassBreeding());
        data.setLastBreedTime(now - 30 * 60_000L);
        // Exactly 30 minutes ago passes, so the boundary is inclusive.
        assertTrue(data.isPassBreeding());

        PokemonBreedData ditto = new PokemonBreedData(pokemon(null, 0, "Ditto", 31), "");
        ditto.setLastBreedTime(now);
        ditto.setDittoBreedNumber(Config.config.getDittoBreedMax());
        assertFalse(ditto.isPassBreeding());
        // 86,400,000 ms is 24 hours. Once that has passed, the check clears the Ditto count to 0
        // as a side effect.
        ditto.setLastBreedTime(now - 86_400_000L);
        assertTrue(ditto.isPassBreeding());
        assertEquals(0, ditto.getDittoBreedNumber());
    }

    @Test
    void calWritesHoursMinutesAndSeconds() {
        PokemonBreedData data = new PokemonBreedData(pokemon(null, 0, "Pikachu", 20), "");
        // 3660 s is 1 h 1 min 0 s. 3601 s shows a zero minute part is dropped when there are
        // hours, while 3660 shows a zero second part is kept. 90 s has no hour part.
        assertEquals("1时1分0秒", data.cal(3660));
        assertEquals("1时2分5秒", data.cal(3725));
        assertEquals("1时1秒", data.cal(3601));
        assertEquals("1分30秒", data.cal(90));
    }

    @Test
    void intervalReadsBothEndsAndDrawsFromLeftUpToRight() {
        VaultInterval interval = new VaultInterval("[3,7]");
        assertEquals(3, interval.getLeftVault());
        assertEquals(7, interval.getRightVault());
        for (int i = 0; i < 100; i++) {
            int value = interval.random();
            // The right end is exclusive, so draws run from 3 to 6.
            assertTrue(value >= 3 && value < 7);
        }
    }

    @Test
    void makeEggAppliesEachResultAndRefusesSterileParents() {
        Player p = player();
        Pokemon a = pokemon(p, 0, "Pikachu", 20);
        Pokemon b = pokemon(p, 1, "Raichu", 20);
        Pokemon egg = pokemon(null, 0, "Pichu", 20);
        only(BreedResult.EUNUCH);
        fire(new BreedEvent.MakeEgg(p.getUniqueId(), a, b, egg));
        assertTrue(record(a).isEunuch() && record(b).isEunuch() && record(egg).isEunuch());
        // Clearing both cooldowns ensures the refusal below comes from sterility alone.
        save(a, data -> data.setLastBreedTime(0));
        save(b, data -> data.setLastBreedTime(0));
        assertTrue(fire(new BreedEvent.MakeEgg(p.getUniqueId(), a, b, pokemon(null, 0, "Pichu", 20))).isCanceled());

        Pokemon ditto = pokemon(p, 2, "Ditto", 31);
        Pokemon banned = pokemon(null, 0, "Pichu", 20);
        only(BreedResult.BAN);
        fire(new BreedEvent.MakeEgg(p.getUniqueId(), ditto, pokemon(p, 3, "Eevee", 20), banned));
        // BAN marks the egg, and a pair with a Ditto raises the Ditto's count by one.
        assertTrue(record(banned).isBan());
        assertEquals(1, record(ditto).getDittoBreedNumber());
        only(BreedResult.FULL);
        fire(new BreedEvent.MakeEgg(p.getUniqueId(), ditto, pokemon(p, 4, "Eevee", 20), pokemon(null, 0, "Pichu", 20)));
        // FULL sets the Ditto's count straight to the daily maximum.
        assertEquals(Config.config.getDittoBreedMax(), record(ditto).getDittoBreedNumber());

        only(BreedResult.DIE);
        // DIE cancels the egg and sends a message, compared only up to its @cd@ placeholder.
        assertTrue(fire(new BreedEvent.MakeEgg(p.getUniqueId(), pokemon(p, 5, "Pikachu", 20), pokemon(null, 0, "Raichu", 20), pokemon(null, 0, "Pichu", 20))).isCanceled());
        assertTrue(last(p).startsWith(msg("message.pokemon-die.message").split("@cd@")[0]));
    }

    @Test
    void collectEggNamesEunuchBanAndFull() {
        Player p = player();
        String[] paths = {"message.pokemon-eunech.message", "message.pokemon-ban.message", "message.pokemon-ful.message"};
        BreedResult[] results = {BreedResult.EUNUCH, BreedResult.BAN, BreedResult.FULL};
        for (int i = 0; i < results.length; i++) {
            Pokemon egg = pokemon(null, 0, "Pichu", 20);
            only(results[i]);
            // EUNUCH uses a Pikachu because a pair with a Ditto never draws it. BAN and FULL use a
            // Ditto because a non-Ditto pair never draws them.
            fire(new BreedEvent.MakeEgg(p.getUniqueId(), pokemon(p, 0, i == 0 ? "Pikachu" : "Ditto", 31), pokemon(p, 1, "Eevee", 20), egg));
            fire(new BreedEvent.CollectEgg(p.getUniqueId(), egg));
            assertEquals(msg(paths[i]), last(p));
        }
    }
}
