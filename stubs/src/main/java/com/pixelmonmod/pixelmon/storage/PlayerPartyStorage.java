// Stand-in for the host (Pixelmon mod): a player's party of six positions.
package com.pixelmonmod.pixelmon.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.UUID;

public class PlayerPartyStorage {
    private final UUID uuid;
    private final Pokemon[] party = new Pokemon[6];

    public PlayerPartyStorage(UUID uuid) {
        this.uuid = uuid;
    }

    public Pokemon get(int position) {
        return party[position];
    }

    public void set(int position, Pokemon pokemon) {
        party[position] = pokemon;
        if (pokemon != null) {
            pokemon.setOwner(uuid);
        }
    }
}
