// Stand-in for the host (Pixelmon mod): the ranch's breeding events.
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.eventhandler.Event;

public abstract class BreedEvent extends Event {
    public final UUID owner;

    protected BreedEvent(UUID owner) {
        this.owner = owner;
    }

    /**
     * A player puts a Pokémon in the ranch.
     */
    public static class AddPokemon extends BreedEvent {
        public final EntityPlayerMP player;
        public final Pokemon pokemon;

        public AddPokemon(UUID owner, EntityPlayerMP player, Pokemon pokemon) {
            super(owner);
            this.player = player;
            this.pokemon = pokemon;
        }
    }

    /**
     * Two parents in the ranch make an egg.
     */
    public static class MakeEgg extends BreedEvent {
        public final Pokemon parent1;
        public final Pokemon parent2;
        private final Pokemon egg;

        public MakeEgg(UUID owner, Pokemon parent1, Pokemon parent2, Pokemon egg) {
            super(owner);
            this.parent1 = parent1;
            this.parent2 = parent2;
            this.egg = egg;
        }

        public Pokemon getEgg() {
            return egg;
        }
    }

    /**
     * The player takes the egg from the ranch.
     */
    public static class CollectEgg extends BreedEvent {
        private final Pokemon egg;

        public CollectEgg(UUID owner, Pokemon egg) {
            super(owner);
            this.egg = egg;
        }

        public Pokemon getEgg() {
            return egg;
        }
    }
}
