// Stand-in for the Bukkit API (no registry here serves it): settings read and written by dotted
// paths, with defaults behind them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;

/**
 * Keeps settings as nested maps read by dotted paths; save with copyDefaults on copies each
 * missing default into values itself, where Bukkit leaves its values as they are and merges the
 * defaults only into the text it writes.
 */
public abstract class FileConfiguration {
    protected Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private final Options options = new Options();

    public class Options {
        private boolean copyDefaults;

        /** With true, save writes every default that the file does not hold. */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public Options options() {
        return options;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /**
     * An empty part of the path stands for the section it is in, so "Spawn." gives the Spawn
     * section itself, or null when there is none.
     */
    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.", -1)) {
            if (key.isEmpty()) {
                continue;
            }
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                // Every item becomes text here, null items and nested lists or maps included;
                // Bukkit keeps only strings and primitive values.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults && defaults != null) {
            copyMissing(defaults.values, values);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<?, ?> from, Map<String, Object> into) {
        for (Map.Entry<?, ?> entry : from.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                Object child = into.get(key);
                if (!(child instanceof Map)) {
                    child = new LinkedHashMap<String, Object>();
                    into.put(key, child);
                }
                copyMissing((Map<?, ?>) entry.getValue(), (Map<String, Object>) child);
            } else {
                into.putIfAbsent(key, entry.getValue());
            }
        }
    }
}
