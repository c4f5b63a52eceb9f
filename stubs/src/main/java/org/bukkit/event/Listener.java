// Stand-in for the host (Bukkit API).
package org.bukkit.event;

public interface Listener {
}
