package com.valmerex;

import com.valmerex.command.FIBAdminCommand;
import com.valmerex.command.FIBPlayerCommand;
import com.valmerex.game.GameManager;
import com.valmerex.listener.GameListener;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class the server starts: writes the default config, creates the {@link GameManager}
 * (which loads the saved teams), and registers the commands and the game listener.
 */
public class FIBPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        GameManager gameManager = new GameManager(this);
        new FIBPlayerCommand(gameManager, this).register();
        new FIBAdminCommand(gameManager, this).register();
        getServer().getPluginManager().registerEvents(new GameListener(gameManager, this), this);
    }
}
