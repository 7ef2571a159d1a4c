package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Paper server API: a YAML file's values, read and written with SnakeYAML.
 */
public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration(Map<String, Object> values, ConfigurationSection defaults) {
        super(values, defaults);
    }

    /** Reads the file (empty when absent) over the defaults read from the stream (none when null). */
    public static FileConfiguration load(File file, InputStream defaults) throws IOException {
        // Bukkit's FileConfiguration is abstract with no such loader:
        // YamlConfiguration.loadConfiguration reads a file, and setDefaults adds the defaults
        // separately.
        FileConfiguration fallback = defaults == null ? null : new FileConfiguration(parse(defaults), null);
        if (!file.exists()) return new FileConfiguration(new LinkedHashMap<>(), fallback);
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return new FileConfiguration(parse(in), fallback);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(values));
    }

    private static Map<String, Object> parse(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return withStringKeys(new Yaml().load(reader));
        }
    }

    /** YAML reads "1:" as a number; paths are strings. */
    private static Map<String, Object> withStringKeys(Object raw) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (raw instanceof Map<?, ?> yaml) {
            yaml.forEach((k, v) -> map.put(String.valueOf(k), v instanceof Map<?, ?> ? withStringKeys(v) : v));
        }
        return map;
    }
}
