// Replacement of the maker's library (meteorlib), written from its callers: the texts of
// message.yml.
package com.zenmerex.meteorlib.message;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageManager {
    private final YamlConfiguration yaml;
    private final boolean color;

    /**
     * With color, '&' colour codes become '§' codes.
     */
    public MessageManager(YamlConfiguration yaml, boolean color) {
        this.yaml = yaml;
        this.color = color;
    }

    public String getString(String path) {
        String text = yaml.getString(path);
        return text == null || !color ? text : ChatColor.translateAlternateColorCodes('&', text);
    }
}
