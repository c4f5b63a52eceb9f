/*
 * Stores breed data and player records in two MySQL tables, each row holding a key and the
 * record's YAML text as bytes. Reads run a prepared select, parse the bytes back into a
 * YamlConfiguration and wrap it in the data class. Writes serialise with toYml and hand the key
 * and bytes to FastMySQLStorage.put. Lookups by Pokémon or player name check isExists first and
 * fall back to a new unsaved record, while makeEgg chains several saves and reads to update
 * parent, egg and player records together.
 */
package com.zenmerex.pbl.storage.sub;

import com.zenmerex.meteorlib.mysql.FastMySQLStorage;
import com.zenmerex.meteorlib.mysql.column.Column;
import com.zenmerex.meteorlib.mysql.data.KeyValue;
import com.zenmerex.pbl.Config;
import com.zenmerex.pbl.Main;
import com.zenmerex.pbl.data.BreedResult;
import com.zenmerex.pbl.data.PlayerData;
import com.zenmerex.pbl.data.PokemonBreedData;
import com.zenmerex.pbl.storage.Istorage;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class MysqlStorage implements Istorage {
    private Main plugin;
    private FastMySQLStorage fastMySQLStorage;
    private String POKEMON_BREED_TABLE = "POKEMON_BREED";
    private String POKEMON_PLAYER_TABLE = "POKEREED_PLAYER";

    public MysqlStorage(Main plugin) {
        this.plugin = plugin;
        this.fastMySQLStorage = new FastMySQLStorage(plugin,plugin.getConfig().getConfigurationSection("mysql-info"));
        Column columns[] = new Column[]{Column.of("uuid", Column.Char.VARCHAR, true, 100),Column.of("data", Column.Bob.LONGBLOB, 0)};
        Column playerColumns[] = new Column[]{Column.of("player", Column.Char.VARCHAR, true, 100),Column.of("data", Column.Bob.LONGBLOB, 0)};
        this.fastMySQLStorage.createTable(POKEMON_BREED_TABLE,columns);
        this.fastMySQLStorage.createTable(POKEMON_PLAYER_TABLE,playerColumns);
        plugin.getLogger().info("存储方式为: Mysql");
    }

    @Override
    public PokemonBreedData getBreedData(UUID uuid, String file) {
        String key = uuid.toString();
        try (PreparedStatement ps = fastMySQLStorage.getConnection().prepareStatement("select data from " + POKEMON_BREED_TABLE + " where uuid = ?")) {
            ps.setString(1,key);
            ResultSet rs = ps.executeQuery();
            YamlConfiguration yamlConfiguration = new YamlConfiguration();
            if (rs.next()) {
                // The bytes are decoded with the platform default charset, matching getBytes() in
                // the save methods, so non-ASCII text round-trips only when both sides run with
                // the same default.
                yamlConfiguration.load(new StringReader(new String(rs.getBytes("data"))));
                return new PokemonBreedData(yamlConfiguration,"从mysql中获取");
            } else {
                return null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    private void savePlayerData(PlayerData playerData){
        KeyValue[] keyValues = new KeyValue[]{
            new KeyValue("player",playerData.getPlayerName()),
            new KeyValue("data",playerData.toYml().saveToString().getBytes())
        };
        this.fastMySQLStorage.put(POKEMON_PLAYER_TABLE,keyValues);
    }

    @Override
    public PokemonBreedData getBreedData(Pokemon pokemon, String file) {
        UUID uuid = pokemon.getUUID();
        // If the row exists but fails to load, the null from the UUID lookup is returned; a
        // missing row gives a fresh record that is not stored until savePokemon.
        if (fastMySQLStorage.isExists(POKEMON_BREED_TABLE,"uuid",uuid.toString())){
            return getBreedData(uuid,file);
        }else{
            return new PokemonBreedData(pokemon,file);
        }
    }

    @Override
    public void savePokemon(PokemonBreedData data) {
        KeyValue[] keyValues = new KeyValue[]{
            new KeyValue("uuid",data.getPokemonUUID().toString()),
            new KeyValue("data",data.toYml().saveToString().getBytes())
        };
        fastMySQLStorage.put(POKEMON_BREED_TABLE,keyValues);
    }

    @Override
    public PlayerData getPlayerData(String playerName) {
        // Returns null only when the query or parse throws; a missing row, including one removed
        // between the existence check and the select, yields a new unsaved PlayerData.
        if (fastMySQLStorage.isExists(POKEMON_PLAYER_TABLE,"player",playerName)){
            try (PreparedStatement ps = fastMySQLStorage.getConnection().prepareStatement("select data from " + POKEMON_PLAYER_TABLE + " where player = ?")) {
                ps.setString(1,playerName);
                YamlConfiguration yamlConfiguration = new YamlConfiguration();
                ResultSet rs = ps.executeQuery();
                if (rs.next()){
                    yamlConfiguration.load(new StringReader(new String(rs.getBytes("data"))));
                    return new PlayerData(yamlConfiguration);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return null;
            }
        }
        return new PlayerData(playerName);
    }

    @Override
    public void refPlayerAllPokemonBreed(String playerName) {
        PlayerData playerData = getPlayerData(playerName);
        if (playerData == null){
            return;
        }
        if (!playerData.getUuidList().isEmpty()){
            playerData.getUuidList().forEach(uuid -> refPokemonBreedData(uuid));
        }
        // The player record is saved even when it was just created, so the first refresh writes a
        // new row.
        savePlayerData(playerData);
    }

    private void refPokemonBreedData(UUID uuid){
        // Rows that are missing or fail to load come back null and are skipped; each found record
        // is saved as refData returns it.
        PokemonBreedData breedData = getBreedData(uuid,"");
        if (breedData != null){
            savePokemon(breedData.refData());
        }
    }

    @Override
    public PokemonBreedData makeEgg(String player,PokemonBreedData pokemonBreedData,BreedResult breedResult,Pokemon eggPokemon,String file,int parentIndex){
        // The parent's updated data from makeEgg is saved before the egg record is read.
        savePokemon(pokemonBreedData.makeEgg(breedResult,eggPokemon));
        PokemonBreedData eggPokemonData = getBreedData(eggPokemon.getUUID(),"get egg");
        // A new record is built from the egg Pokémon, with file, only when its row is missing or
        // fails to load.
        eggPokemonData = eggPokemonData == null ? new PokemonBreedData(eggPokemon,file) : eggPokemonData;
        eggPokemonData.setLastBreedTime(System.currentTimeMillis());
        eggPokemonData.setCollingTime(Config.config.getEggCollingTime());
        if(breedResult == BreedResult.BAN){
            eggPokemonData.setBan(true);
        }
        if(breedResult == BreedResult.EUNUCH){
            eggPokemonData.setEunuch(true);
        }
        eggPokemonData.setBreedResult(breedResult);
        // 0 records the parent as parentA; any other value, such as 1 or -1, records it as
        // parentB.
        if(parentIndex == 0){
            eggPokemonData.setParentA(pokemonBreedData.getPokemonUUID());
        }else{
            eggPokemonData.setParentB(pokemonBreedData.getPokemonUUID());
        }
        savePokemon(eggPokemonData);
        PlayerData playerData = getPlayerData(player);
        // The list gains the parent's UUID, not the egg's, and the player record is saved only
        // when that UUID was absent.
        if(playerData != null && !playerData.getUuidList().contains(pokemonBreedData.getPokemonUUID())){
            playerData.getUuidList().add(pokemonBreedData.getPokemonUUID());
            savePlayerData(playerData);
        }
        // The parent is read back from the table, so the result is null if that read fails.
        return getBreedData(pokemonBreedData.getPokemonUUID(),"无");
    }
}
