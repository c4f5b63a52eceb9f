// Stand-in for the host (Bukkit API): a command.
package org.bukkit.command;

public abstract class Command {
}
