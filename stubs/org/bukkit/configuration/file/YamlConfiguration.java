// Stand-in for the Bukkit API (no registry here serves it): settings kept as YAML, read and
// written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.nio.file.NoSuchFileException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) throws InvalidConfigurationException {
        try {
            Object loaded = new Yaml().load(contents);
            // A top level that is a list or a scalar gives an empty configuration here; Bukkit
            // rejects it with InvalidConfigurationException.
            values = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    /** A missing file gives an empty configuration; any other failure is printed. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException | NoSuchFileException e) {
            // nothing on disk yet
        } catch (Exception e) {
            // Bukkit logs this through its logger; this stub prints to standard error.
            e.printStackTrace();
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.loadFromString(new BufferedReader(reader).lines().collect(Collectors.joining("\n")));
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return config;
    }
}
