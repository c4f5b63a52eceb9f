// Stand-in for the CatServer server: loads the plug-in named by plugin.yml, keeps the online
// players, the listeners and the commands, and reads console commands from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final Map<UUID, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private JavaPlugin plugin;

    /**
     * Starts a new server, creates the main class of plugin.yml with its data folder below
     * pluginsFolder and enables it.
     */
    public static JavaPlugin load(File pluginsFolder) throws Exception {
        Server server = new Server();
        Bukkit.server = server;
        YamlConfiguration description = new YamlConfiguration();
        description.load(new InputStreamReader(Server.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        server.plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        server.plugin.init(server, new File(pluginsFolder, description.getString("name")), description);
        server.plugin.onEnable();
        return server.plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    public void join(Player player) {
        players.put(player.getUniqueId(), player);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * The size is not checked here; Bukkit's server rejects a size that is not a multiple of 9.
     */
    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    /**
     * Only the loaded plug-in's own commands are found here, by the first word; Bukkit's server
     * looks the label up in its command map of every registered command.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        load(new File("run/plugins"));
        Server server = Bukkit.server;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.trim().isEmpty()) {
                try {
                    server.dispatchCommand(server.console, line.trim().replaceFirst("^/", ""));
                } catch (RuntimeException exception) {
                    exception.printStackTrace();
                }
            }
        }
        server.stop();
    }
}
