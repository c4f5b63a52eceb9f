// Stand-in for the host (Pixelmon mod): an egg hatches into its Pokémon.
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraftforge.fml.common.eventhandler.Event;

public class EggHatchEvent extends Event {
    public final Pokemon pokemon;

    public EggHatchEvent(Pokemon pokemon) {
        this.pokemon = pokemon;
    }
}
