package com.valmerex.game;

import com.valmerex.gui.RevealGui;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Opens the reveal and overview GUIs for the team ranking.
 */
public class RevealManager {

    private final JavaPlugin  plugin;
    private final GameManager gameManager;
    private final RevealGui   gui;

    public RevealManager(JavaPlugin plugin, GameManager gameManager) {
        this.plugin      = plugin;
        this.gameManager = gameManager;
        // Reads gameManager.getTeamManager(), so GameManager must create its TeamManager before
        // constructing this class, as its constructor does.
        this.gui         = new RevealGui(plugin, gameManager.getTeamManager());
    }

    /**
     * Starts the reveal of the current ranking for {@code requester}.
     */
    public void startReveal(Player requester) {
        List<Integer> ranking = gameManager.getTeamManager().getRanking();
        // With an empty ranking the player gets a message and no GUI opens.
        if (ranking.isEmpty()) {
            requester.sendMessage(Msg.PREFIX + "§cNo teams have any results yet.");
            return;
        }
        gui.startReveal(requester, ranking);
    }

    /**
     * Opens the team-overview GUI for navigating teams and viewing results.
     */
    public void openRevealOverview(Player player) {
        List<Integer> ranking = gameManager.getTeamManager().getRanking();
        if (ranking.isEmpty()) {
            player.sendMessage(Msg.PREFIX + "§cNo teams have any results yet.");
            return;
        }
        gui.openOverview(player, ranking);
    }
}
