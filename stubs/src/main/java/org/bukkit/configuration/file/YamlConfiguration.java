// Stand-in for the host (Bukkit API): a YAML file over SnakeYAML. An ItemStack is written as a map
// marked "==" and comes back as an ItemStack, as Bukkit's serialization does.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            configuration.load(reader);
        } catch (IOException exception) {
            System.err.println("Cannot load " + file + ": " + exception);
        }
        return configuration;
    }

    @SuppressWarnings("unchecked")
    public void load(Reader reader) throws IOException {
        Object loaded = new Yaml().load(reader);
        map.clear();
        // A top level that is not a map leaves this configuration empty here; Bukkit throws
        // InvalidConfigurationException instead.
        if (loaded instanceof Map) {
            map.putAll((Map<String, Object>) fromYaml(loaded));
        }
    }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toYaml(map));
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> section = new LinkedHashMap<>();
        ((Map<Object, Object>) value).forEach((key, child) -> section.put(String.valueOf(key), fromYaml(child)));
        // Only ItemStack maps are turned back into objects here; Bukkit does this for every
        // registered ConfigurationSerializable class.
        return ItemStack.class.getName().equals(section.get("==")) ? ItemStack.deserialize(section) : section;
    }

    @SuppressWarnings("unchecked")
    private static Object toYaml(Object value) {
        if (value instanceof ItemStack) {
            return ((ItemStack) value).serialize();
        }
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> section = new LinkedHashMap<>();
        ((Map<String, Object>) value).forEach((key, child) -> section.put(key, toYaml(child)));
        return section;
    }
}
