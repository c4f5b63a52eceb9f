/*
 * Plugin entry point: it keeps a static handle to itself, loads the shared Config, registers the
 * breeding event listener and wires the pbl command to its command manager. On shutdown it saves
 * the breed-card item.
 */
package com.zenmerex.pbl;

import com.zenmerex.pbl.command.CommandManager;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    private PokemonBreedHandler breedHandler;
    private CommandManager commandManager;

    public static Main instance;
    public Main(){
        // Set when the server constructs the plugin, so it is available before onEnable runs.
        instance=this;
    }

    @Override
    public void onEnable() {
        // Runs first, because the handlers built next read Config.config when they handle events
        // and commands.
        Config.initConfig(this);
        breedHandler=new PokemonBreedHandler(this);
        breedHandler.register();
        commandManager=new CommandManager(this);
        commandManager.init();
        getCommand("pbl").setExecutor(commandManager);
        getLogger().info("插件已完成加载...");
    }
    @Override
    public void onDisable() {
        Config.config.disable();
    }

    public PokemonBreedHandler getBreedHandler() {
        return breedHandler;
    }
}
