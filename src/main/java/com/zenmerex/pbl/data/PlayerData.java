/*
 * Records a player name and the UUIDs of that player's Pokemon, and converts them to and from
 * YAML. One constructor starts with an empty list, and the other reads the player and pokemon
 * keys. toYml writes the same keys back, with each UUID in its string form, so a saved record
 * loads into an equal one.
 */
package com.zenmerex.pbl.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerData {
    String playerName;
    List<UUID> uuidList;

    public PlayerData(String playerName) {
        this.playerName = playerName;
        uuidList = new ArrayList<>();
    }

    public PlayerData(YamlConfiguration yamlConfiguration) {
        playerName = yamlConfiguration.getString("player");
        uuidList = new ArrayList<>();
        // Each string must be a valid UUID: UUID.fromString throws on any malformed entry, and
        // that aborts the whole load.
        yamlConfiguration.getStringList("pokemon").forEach(s -> uuidList.add(UUID.fromString(s)));
    }

    public String getPlayerName() {
        return playerName;
    }

    /**
     * Returns the internal list itself, so callers add or remove UUIDs directly.
     */
    public List<UUID> getUuidList() {
        return uuidList;
    }

    public YamlConfiguration toYml() {
        YamlConfiguration yamlConfiguration = new YamlConfiguration();
        yamlConfiguration.set("player", getPlayerName());
        List<String> uuidTextList = new ArrayList<>();
        getUuidList().forEach(uuid -> uuidTextList.add(uuid.toString()));
        yamlConfiguration.set("pokemon", uuidTextList);
        return yamlConfiguration;
    }

}
