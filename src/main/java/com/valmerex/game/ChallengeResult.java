package com.valmerex.game;

import org.bukkit.Material;

/**
 * The outcome of one challenge: the item, the player who found or skipped it, and the game
 * seconds elapsed at that moment.
 */
public record ChallengeResult(Material material, String playerName, int seconds, boolean skipped) {

    /** The elapsed time as mm:ss, for example 125 seconds as 02:05. */
    public String getFormattedTime() {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
