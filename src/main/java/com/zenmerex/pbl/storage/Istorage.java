/*
 * Persistence contract for per-Pokémon breed data and per-player records, keyed by Pokémon UUID
 * and player name; MysqlStorage implements it with YAML text kept in database rows.
 */
package com.zenmerex.pbl.storage;

import com.zenmerex.pbl.data.BreedResult;
import com.zenmerex.pbl.data.PlayerData;
import com.zenmerex.pbl.data.PokemonBreedData;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.UUID;

public interface Istorage {


    PokemonBreedData getBreedData(Pokemon pokemon, String file);

    PokemonBreedData getBreedData(UUID uuid, String file);

    PokemonBreedData makeEgg(String playerName, PokemonBreedData pokemonBreedData, BreedResult breedResult, Pokemon eggPokemon, String file, int parent);

    PlayerData getPlayerData(String playerName);

    void refPlayerAllPokemonBreed(String playerName);

    void savePokemon(PokemonBreedData data);
}
