// Paper API stand-in: top-level keys only; a missing key reads as null, 0.0 or the default given.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            config.values.putAll(Objects.requireNonNullElse(new Yaml().load(in), Map.of()));
        } catch (IOException e) {
            // a missing file reads as empty
        }
        return config;
    }

    public String getString(String path, String def) { return Objects.toString(values.get(path), def); }
    public String getString(String path) { return getString(path, null); }
    public double getDouble(String path) { return values.get(path) instanceof Number n ? n.doubleValue() : 0.0; }
    public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean b ? b : def; }
    public boolean isSet(String path) { return values.containsKey(path); }
    /**
     * Values added here are only copied in by save, and the getters never fall back to them,
     * unlike Bukkit, where a missing key reads its default.
     */
    public void addDefault(String path, Object value) { defaults.put(path, value); }
    public YamlConfigurationOptions options() { return options; }

    public void save(File file) throws IOException {
        if (options.copyDefaults) defaults.forEach(values::putIfAbsent);
        file.getParentFile().mkdirs();
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
        Files.writeString(file.toPath(), header + new Yaml().dump(values));
    }
}
