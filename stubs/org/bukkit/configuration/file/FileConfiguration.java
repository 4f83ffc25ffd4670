// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public abstract class FileConfiguration implements ConfigurationSection {
    private final Map<String, Object> map;

    protected FileConfiguration() { this(new LinkedHashMap<>()); }

    private FileConfiguration(Map<String, Object> map) { this.map = map; }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        }
        return value;
    }

    public void set(String path, Object value) {
        Map<String, Object> section = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            // A non-map value on the path throws ClassCastException in this stub; Bukkit replaces
            // it with a new section.
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        }
        // A null value is stored here; Bukkit's set removes the key instead.
        section.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) { return get(path) != null; }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { return get(path) != null ? get(path).toString() : def; }
    public int getInt(String path) { return getInt(path, 0); }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
    public ItemStack getItemStack(String path) { return get(path) instanceof ItemStack item ? item : null; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Every element is kept through String.valueOf, null included; Bukkit keeps only
            // strings and primitive wrapper values.
            values.forEach(v -> list.add(String.valueOf(v)));
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map ? new FileConfiguration((Map<String, Object>) get(path)) {} : null;
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(convert(map, false)));
    }

    public void load(File file) throws IOException {
        map.clear();
        if (new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> data) {
            map.putAll((Map<String, Object>) convert(data, true));
        }
    }

    // Keys become strings; an ItemStack is written as its serialized map under "==" and read back from it.
    private static Object convert(Object value, boolean reading) {
        if (value instanceof ItemStack item) {
            Map<String, Object> out = new LinkedHashMap<>(Map.of("==", "org.bukkit.inventory.ItemStack"));
            out.putAll(item.serialize());
            return out;
        }
        if (!(value instanceof Map<?, ?> in)) {
            return value;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        in.forEach((k, v) -> out.put(String.valueOf(k), convert(v, reading)));
        return reading && out.containsKey("==") ? ItemStack.deserialize(out) : out;
    }
}
