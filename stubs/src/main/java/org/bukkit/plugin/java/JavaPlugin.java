// Stand-in for Bukkit's JavaPlugin: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base of the plug-in's main class. plugin.yml and the bundled resources (config.yml...) are read through the
 * class loader of the plug-in's class; the data folder is plugins/NAME under the working directory.
 */
public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> PLUGINS = new ConcurrentHashMap<Class<?>, JavaPlugin>();

    private final PluginDescriptionFile description;
    private final File dataFolder;
    private FileConfiguration config;

    public JavaPlugin() {
        InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        if (in == null) {
            description = new PluginDescriptionFile(getClass().getSimpleName(), "", getClass().getName());
        } else {
            description = new PluginDescriptionFile(in);
            close(in);
        }
        dataFolder = new File("plugins", description.getName());
        PLUGINS.put(getClass(), this);
    }

    /** The created instance of that main class. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        JavaPlugin p = PLUGINS.get(clazz);
        if (p == null) {
            throw new IllegalArgumentException(clazz.getName() + " has not been created as a plug-in");
        }
        return clazz.cast(p);
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** plugins/NAME/config.yml, with the bundled config.yml as defaults; loaded on first use. */
    public synchronized FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public synchronized void reloadConfig() {
        YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml");
        if (in != null) {
            c.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
            close(in);
        }
        config = c;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes the bundled config.yml unless plugins/NAME/config.yml exists. */
    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a bundled resource into the data folder; with replace false an existing file is left alone. */
    public void saveResource(String resourcePath, boolean replace) {
        String path = resourcePath.replace('\\', '/');
        InputStream in = getClass().getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        }
        File out = new File(dataFolder, path);
        try {
            if (replace || !out.exists()) {
                out.getAbsoluteFile().getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
