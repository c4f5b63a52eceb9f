// Stand-in for the host (Pixelmon mod): every player's party.
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.storage.PlayerPartyStorage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StorageManager {
    private final Map<UUID, PlayerPartyStorage> parties = new ConcurrentHashMap<>();

    public PlayerPartyStorage getParty(UUID uuid) {
        // Makes an empty party in memory, where Pixelmon loads the player's saved party.
        return parties.computeIfAbsent(uuid, PlayerPartyStorage::new);
    }
}
