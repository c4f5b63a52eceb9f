// Stand-in for the host (Minecraft): the server-side player behind a Bukkit player.
package net.minecraft.entity.player;

import org.bukkit.entity.Player;

public class EntityPlayerMP {
    private final Player player;

    public EntityPlayerMP(Player player) {
        this.player = player;
    }

    /**
     * The player's name.
     */
    public String func_70005_c_() {
        return player.getName();
    }

    /**
     * Closes the screen the player has open.
     */
    public void func_71053_j() {
        player.closeInventory();
    }
}
