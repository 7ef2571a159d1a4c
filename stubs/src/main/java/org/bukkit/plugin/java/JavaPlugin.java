package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Paper server API: the base of a plug-in's main class. The server gives it its
 * name and data folder, then enables it. config.yml in the data folder is read over the jar's
 * config.yml as defaults.
 */
public class JavaPlugin {

    private final LifecycleEventManager lifecycle = new LifecycleEventManager();
    private Server            server;
    private String            name;
    private File              dataFolder;
    private FileConfiguration config;

    public final void init(Server server, String name, File dataFolder) {
        this.server     = server;
        this.name       = name;
        this.dataFolder = dataFolder;
    }

    public void onEnable()  {}
    public void onDisable() {}

    public Server getServer()     { return server; }
    public File   getDataFolder() { return dataFolder; }
    public Logger getLogger()     { return Logger.getLogger(name); }
    public LifecycleEventManager getLifecycleManager() { return lifecycle; }

    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                config = FileConfiguration.load(configFile(), defaults);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            getLogger().severe("Could not save config.yml: " + e);
        }
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        if (configFile().exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, configFile().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File configFile() { return new File(dataFolder, "config.yml"); }
}
