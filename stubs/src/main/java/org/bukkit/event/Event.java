// Stand-in for the host (Bukkit API).
package org.bukkit.event;

public abstract class Event {
}
