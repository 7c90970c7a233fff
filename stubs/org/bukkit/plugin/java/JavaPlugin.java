// Stand-in for the Bukkit API (no registry here serves it): the base of a plug-in's main class.
// Its description is read from the plug-in's plugin.yml before the subclass's fields are set.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> LOADED = new HashMap<>();
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private FileConfiguration config;

    protected JavaPlugin() {
        description = new PluginDescriptionFile(getResource("plugin.yml"));
        dataFolder = new File(new File(Bukkit.getServer().getWorldContainer(), "plugins"), description.getName());
        LOADED.put(getClass(), this);
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        return type.cast(LOADED.get(type));
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /** config.yml from the data folder, with the bundled config.yml as its defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("config.yml"), StandardCharsets.UTF_8)));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies a bundled file into the data folder, over an existing one only when replace is true. */
    public void saveResource(String name, boolean replace) {
        File file = new File(dataFolder, name);
        if (replace || !file.exists()) {
            try (InputStream in = getResource(name)) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public InputStream getResource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }
}
