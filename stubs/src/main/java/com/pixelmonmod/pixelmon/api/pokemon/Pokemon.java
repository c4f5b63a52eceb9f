// Stand-in for the host (Pixelmon mod): a Pokémon of a species, with its IVs and owner.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.entities.pixelmon.stats.IVStore;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final String species;
    private final IVStore ivs = new IVStore();
    private UUID owner;

    public Pokemon(String species) {
        this.species = species;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Returns the species string exactly as given, while Pixelmon's own getDisplayName gives the
     * nickname when one is set.
     */
    public String getDisplayName() {
        return species;
    }

    public TextComponentTranslation getTranslatedName() {
        return new TextComponentTranslation("pixelmon." + species.toLowerCase() + ".name");
    }

    public IVStore getIVs() {
        return ivs;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    /**
     * The owner while online, else null.
     */
    public EntityPlayerMP getOwnerPlayer() {
        Player player = owner == null ? null : Bukkit.getPlayer(owner);
        return player == null ? null : new EntityPlayerMP(player);
    }
}
