// Stand-in for the host (Bukkit API): the materials the plug-in and its shipped files name.
package org.bukkit;

public enum Material {
    AIR, PAPER, BARRIER, GLASS_PANE, STAINED_GLASS_PANE
}
