package com.zenmerex.pbl;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A listener bound to its plugin. register() hands it to the server's plugin manager.
 */
public abstract class AbstractListener<T extends JavaPlugin> implements Listener {
    protected T plugin;

    public AbstractListener(T plugin) {
        this.plugin = plugin;
    }

    public T getPlugin() {
        return plugin;
    }

    public void register() {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
}
