/*
 * Holds the plugin's chat text as legacy section-coded constants, most of them built by prepending
 * PREFIX. Some are format templates with %d or %s slots that must go through String.format before
 * sending. GameManager sends TIME_UP and NO_TEAM, and RevealManager builds its messages on PREFIX.
 * GameManager's start, stop and restart broadcasts and ItemManager's messages repeat the same text
 * inline, so editing a constant here does not change what those methods send.
 */
package com.valmerex.game;

/**
 * Central message catalogue with the plugin's chat strings and prefix.
 *
 * All strings use legacy {@code §} colour codes.
 */
public final class Msg {

    // ─── General prefix ────────────────────────────────────────────────
    /** Standard plugin prefix shown at the start of chat messages. */
    public static final String PREFIX   = "§6§lForceItem §r§8» §r";

    /** A decorative strikethrough bar. */
    public static final String BAR      = "\u00a78\u00a7m                                        \u00a7r";

    /** A decorative divider. */
    public static final String DIVIDER  = "\u00a78\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac";

    // ─── Game lifecycle ────────────────────────────────────────────────
    public static final String GAME_STARTED   = PREFIX + "§aThe game has started! Good luck!";
    public static final String GAME_STOPPED   = PREFIX + "§cThe game has been stopped.";
    public static final String GAME_RESTARTED = PREFIX + "§eThe round has been restarted.";
    /**
     * Broadcast by GameManager.onTimeUp just before stopGame(false), so it is the only chat
     * message players see when the timer ends a round.
     */
    public static final String TIME_UP        = PREFIX + "§cTime's up!";

    // ─── Permissions & validation ──────────────────────────────────────
    public static final String NO_PERMISSION   = PREFIX + "§cYou don't have permission to use this command.";
    public static final String PLAYER_ONLY     = PREFIX + "§cThis command can only be used by a player.";
    /**
     * GameManager.handleSkip sends this as a plain String when the player's team number is 0, then
     * returns false.
     */
    public static final String NO_TEAM         = PREFIX + "§cYou are not in a team! Join one first.";
    public static final String UNKNOWN_CMD     = PREFIX + "§cUnknown sub-command. Use §e/fib help §cfor a list.";
    public static final String GAME_NOT_RUNNING = PREFIX + "§cNo game is currently running.";
    public static final String GAME_RUNNING    = PREFIX + "§cA game is already running.";
    public static final String TEAM_LOCKED     = PREFIX + "§cTeams are locked during the game.";
    public static final String TEAM_INVALID    = PREFIX + "§cInvalid team number. Use a number between §e1 §cand §e100§c.";

    // ─── Team management ───────────────────────────────────────────────
    public static final String TEAM_JOINED     = PREFIX + "§aYou joined §eTeam %d§a!";
    public static final String TEAM_LEFT       = PREFIX + "§7You have left your team.";
    /**
     * The %d slots here and in TEAM_DELETED expect the team number via String.format; sent
     * unformatted, players see a literal %d.
     */
    public static final String TEAM_CREATED    = PREFIX + "§aTeam §e%d §ahas been created.";
    public static final String TEAM_DELETED    = PREFIX + "§cTeam §e%d §chas been deleted.";
    public static final String TEAM_NOT_EXIST  = PREFIX + "§cThat team does not exist.";
    public static final String TEAM_LOCK_ON    = PREFIX + "§cTeam lock is now §4ACTIVE§c.";
    public static final String TEAM_LOCK_OFF   = PREFIX + "§aTeam lock is now §2INACTIVE§a.";

    // ─── Skip & Backpack ───────────────────────────────────────────────
    public static final String SKIP_USED       = PREFIX + "§eYour team used a skip! §7(%d left)";
    public static final String SKIP_NONE       = PREFIX + "§cYour team has no skips left!";
    public static final String BACKPACK_OFF    = PREFIX + "§cBackpack is disabled.";
    /**
     * BackpackManager builds its inventory title from this same text plus a team suffix, e.g.
     * "§6Team Backpack §8(Team 3)" for team 3.
     */
    public static final String BACKPACK_OPEN   = "§6Team Backpack";

    // ─── Settings ──────────────────────────────────────────────────────
    public static final String SETTINGS_TITLE  = "§6Force Item Battle §8\u00bb §eSettings";

    // ─── Challenge ─────────────────────────────────────────────────────
    public static final String NEXT_ITEM       = PREFIX + "§eNext challenge: §b%s";
    /**
     * Same text that ItemManager.nextItem sends to a team when no material passes the blacklist
     * and other-team filters.
     */
    public static final String NO_ITEMS        = PREFIX + "§cNo valid items found! Check your blacklist.";
    /**
     * The %d slot takes a team number, e.g. 3 gives "Team Overview » Team 3" after colour codes.
     */
    public static final String OVERVIEW_TITLE  = "§6Team Overview §8\u00bb §eTeam %d";

    /**
     * Private constructor blocks instances, so all access goes through the static fields.
     */
    private Msg() {}
}
