// Stand-in for the host (Bukkit API): static access to the one running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static Player getPlayer(UUID uuid) {
        return server.players.get(uuid);
    }

    /**
     * Only exact names match here, ignoring case; Bukkit also matches an online player whose name
     * starts with the text.
     */
    public static Player getPlayer(String name) {
        return getPlayerExact(name);
    }

    public static Player getPlayerExact(String name) {
        for (Player player : getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }
}
