package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Paper server API: nested values under dotted paths ("teams.1"), falling back
 * to a section of defaults for a path that holds nothing.
 */
public class ConfigurationSection {

    protected final Map<String, Object>  values;
    private   final ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> values, ConfigurationSection defaults) {
        this.values   = values;
        this.defaults = defaults;
    }

    public Object get(String path) {
        Object value = find(values, path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    /** The list's entries as strings; an empty list when the path holds no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> raw) raw.forEach(v -> list.add(String.valueOf(v)));
        return list;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map, null) : null;
    }

    /** The keys directly under this section; deep listing is not kept. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    /** Sets the value at the path, making the sections above it; null removes it. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Map)) {
                if (value == null) return;
                map.put(keys[i], new LinkedHashMap<String, Object>());
            }
            map = (Map<String, Object>) map.get(keys[i]);
        }
        if (value == null) map.remove(keys[keys.length - 1]);
        else               map.put(keys[keys.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> map, String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof Map<?, ?> child
                ? find((Map<String, Object>) child, path.substring(dot + 1)) : null;
    }
}
