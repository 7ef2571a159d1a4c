/*
 * Drives the plug-in end to end through Host, which feeds console-style lines (join, click, tick,
 * give, view, who) to the server and returns what they printed. Assertions search that text, or
 * they inspect live Bukkit objects such as open inventories and scoreboard teams. Each test boots
 * a Host in its own temporary folder, optionally with config.yml lines such as a blacklist from
 * Host.only. Only the persistence test boots a second Host on the same folder. Games start and
 * stop through clicks on the admin settings menu.
 */
package com.valmerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job of shared/JOBS.md, with the rules each rests on, through the plug-in as the
 * stand-in server loads it.
 */
class JobsTest {

    /**
     * START and STOP open the settings menu as admin and click slot 29 or 31, so the op admin must
     * have joined first, as players() does.
     */
    private static final String[] START = { "admin /forceadmin", "click admin 29" };
    private static final String[] STOP  = { "admin /forceadmin", "click admin 31" };

    /**
     * JUnit makes a new empty folder for each test; Host uses it as the server folder, with
     * plugins/FIB/config.yml inside.
     */
    @TempDir Path dir;

    private Host boot(String config) throws Exception { return new Host(dir.toFile(), config); }

    /**
     * Each part is a plain substring, not a pattern, and a failure prints the whole output so the
     * missing line can be seen in context.
     */
    private static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "missing <" + part + "> in:\n" + out);
    }

    /** Joins admin (op) and the players, each into the team of the same index (1, 2, ...). */
    private static String[] players(String... names) {
        // There are two lines per name, plus the admin join. For p1 and p2 the array is: join
        // admin op, join p1, p1 /force team join 1, join p2, p2 /force team join 2.
        String[] lines = new String[names.length * 2 + 1];
        lines[0] = "join admin op";
        for (int i = 0; i < names.length; i++) {
            lines[2 * i + 1] = "join " + names[i];
            lines[2 * i + 2] = names[i] + " /force team join " + (i + 1);
        }
        return lines;
    }

    // ── 1 to 8: start, commands, menus ───────────────────────────────────────

    @Test void startWritesConfigAndRegistersCommandsAndListener() throws Exception {
        Host h = boot(null);
        // With a null config the plug-in writes its default config.yml, and these four settings
        // are read back from the file.
        assertHas(h.config(), "challenge-seconds: 300", "max-skips: 3", "enable-backpack: true", "team-lock: false");
        String out = h.run("join p1", "p1 /force team join 1", "break p1",
                "console /backpack", "console /team", "console /forceadmin");
        // Before any game runs, a team member's block break is cancelled.
        assertHas(out, "break p1: cancelled");
        // split(...).length - 1 counts occurrences: three refusals, one each for the console's
        // /backpack, /team and /forceadmin.
        assertEquals(3, out.split("only be used by a player").length - 1, out);
    }

    @Test void helpFromPlayerAndConsole() throws Exception {
        String out = boot(null).run("join p1", "p1 /force", "p1 /force help", "p1 /fib", "console /force help");
        // /force, /force help, the /fib alias and the console each print the help heading, so it
        // appears four times.
        assertEquals(4, out.split("Player Commands").length - 1, out);
        assertHas(out, "[console] /force team join <1-100> — Join a team");
    }

    @Test void joinTeamWithinBoundsAndTeamLock() throws Exception {
        // 0 and 101 fail the 1 to 100 argument bounds before the command runs. With team-lock on,
        // the first join succeeds and the second is refused.
        String out = boot("team-lock: true\n").run("join p1", "p1 /force team join 0", "p1 /force team join 101",
                "p1 /force team join 1", "p1 /force team join 2", "who");
        // who shows the scoreboard team fib_<n> and the [n] prefix on both the display name and
        // the list name.
        assertHas(out, "less than 1, found 0", "more than 100, found 101", "[p1] ForceItem » You joined Team 1!",
                "Teams are locked", "p1 teams [fib_1] display \"[1] p1\" list \"[1] p1\"");
        assertFalse(out.contains("Team 2!"));
    }

    @Test void leaveTeamResetsNameTag() throws Exception {
        String out = boot(null).run("join p1", "p1 /force team join 1", "p1 /force team leave", "who");
        // Leaving removes the scoreboard team and restores the bare name.
        assertHas(out, "You have left your team.", "p1 teams [] display \"p1\" list \"p1\"");
    }

    @Test void teamInfoShowsScoreAndLastFiveResults() throws Exception {
        // Seven skips are allowed and APPLE is the only item that can be picked, so every new
        // challenge is apple again.
        Host h = boot("max-skips: 7\n" + Host.only("APPLE"));
        h.run("join admin op", "join p1", "join p2", "p1 /force team join 1", "p2 /force team join 1");
        h.run(START);
        // use p1 8 right-clicks the skip barrier in slot 8. p1 skips twice and p2 five times,
        // seven skips in all, then p1 finds the apple, and tick 10 lets the find be handled.
        h.run("use p1 8", "use p1 8", "use p2 8", "use p2 8", "use p2 8", "use p2 8", "use p2 8",
                "give p1 apple", "tick 10");
        // Team 9 has no results, so its info shows the empty message.
        String out = h.run("p1 /force team info 1", "p1 /force team info 9");
        assertHas(out, "Score: 1", "Members online: 2", "Last 5 challenges:", "p1 — apple [found]",
                "No challenges completed yet.");
        // Eight results in order: two p1 skips, five p2 skips, one p1 find. The last five are the
        // find plus four p2 skips, so p1's skips have dropped out, and Score: 1 counts only the
        // find.
        assertEquals(4, out.split("p2 — apple \\[skipped]").length - 1, out);
        assertFalse(out.contains("p1 — apple [skipped]"), out);
    }

    @Test void teamSelectorJoinsLeavesAndPages() throws Exception {
        Host h = boot(null);
        // The selector lists teams from slot 10, so a single created team sits at slot 10, with
        // the leave barrier at 49.
        assertHas(h.run("console /forceadmin team create 3", "join p1", "p1 /team", "view p1"),
                "* Teams » Page 1 / 1", "10: MAGENTA_WOOL x1 \"Team 3\" [Members: 0, Click to join]",
                "49: BARRIER x1 \"Leave Team\"");
        assertHas(h.run("click p1 10", "give p1 barrier", "p1 /force team gui", "click p1 54", "view p1", "click p1 49"),
                "You joined Team 3!", "[Members: 1, ✔ You are in this team]", "You have left your team.");
        // Creating 1 to 29 (3 already exists) gives 29 teams. Page 1 holds 28, so team 29 alone
        // fills slot 10 of page 2, and page 1 gets a next arrow at 53.
        for (int team = 1; team <= 29; team++) h.run("console /forceadmin team create " + team);
        assertHas(h.run("p1 /force team", "view p1"), "Page 1 / 2", "53: ARROW");
        String out = h.run("click p1 53", "view p1");
        assertHas(out, "Page 2 / 2", "10: BROWN_WOOL x1 \"Team 29\"", "45: ARROW");
        // The last page has only the back arrow at 45.
        assertFalse(out.contains("53: ARROW"));
        assertHas(h.run("click p1 45", "view p1"), "Page 1 / 2");
    }

    @Test void backpackIsSharedByTheTeam() throws Exception {
        Host h = boot(null);
        h.run(players("p1", "p2"));
        h.run("join p3", "p3 /force team join 1", "p1 /backpack", "p3 /force backpack", "p2 /backpack");
        // The backpack is a 27-slot inventory per team: p1 and p3 share Team 1 and so see the same
        // Inventory object, while p2 in Team 2 gets another.
        Inventory backpack = h.player("p1").getOpenInventory().getTopInventory();
        assertEquals(27, backpack.getSize());
        assertSame(backpack, h.player("p3").getOpenInventory().getTopInventory());
        assertNotSame(backpack, h.player("p2").getOpenInventory().getTopInventory());
        assertHas(h.run("view p1"), "Team Backpack (Team 1)");
        // p4 has no team and the console is refused. Settings slot 14 turns the backpack off, so
        // p1 is refused afterwards.
        assertHas(h.run("join p4", "p4 /backpack", "console /force backpack", "admin /forceadmin", "click admin 14",
                "p1 /backpack"), "You are not in a team!", "[console] ForceItem » This command can only be used by a player.",
                "[p1] ForceItem » Backpack is disabled.");
    }

    @Test void overviewFromCommandAndSettings() throws Exception {
        Host h = boot(null);
        // p1 has joined no team yet, so the overview has nothing to rank.
        assertHas(h.run("join p1", "p1 /force overview"), "No teams have any results yet.");
        // One team with no results is still ranked, shown first at slot 49.
        assertHas(h.run("p1 /force team join 1", "p1 /force overview", "view p1"),
                "Ranking Reveal", "49: WHITE_WOOL x1 \"★ 1st Team 1\" [Place: #1, Score: 0 completed / 0 skipped");
        // Settings slot 44 opens the same overview for the admin.
        assertHas(h.run("join admin op", "admin /forceadmin", "click admin 44", "view admin"), "★ 1st Team 1");
        for (int team = 2; team <= 7; team++) h.run("join p" + team, "p" + team + " /force team join " + team);
        // With seven teams, first place moves to slot 4 and sixth place sits at 49.
        assertHas(h.run("p1 /force overview", "view p1"), "4: WHITE_WOOL x1 \"★ 1st Team 1\"", "49: LIME_WOOL x1 \"#6 Team 6\"");
    }

    // ── 9: settings and permissions ──────────────────────────────────────────

    @Test void settingsChangeSaveAndKeepTheirBounds() throws Exception {
        Host h = boot(null);
        // p1 lacks fib.admin, so the root requirement hides /forceadmin and the dispatcher replies
        // as for an unknown command, while /force still works.
        assertHas(h.run("join p1", "p1 /forceadmin", "p1 /force team leave"),
                "[p1] Unknown or incomplete command", "You have left your team.");
        h.run("join admin op");
        for (int slot = 0; slot <= 10; slot++) h.run("give admin apple");
        // Slot 64 lies past the menu, so the click changes no setting and prints no arrow message.
        assertFalse(h.run("admin /forceadmin", "click admin 64").contains("→"));
        // Round duration from 05:00: right gives 06:00, shift-right 11:00, left 10:00 and
        // shift-left 05:00. The next shift-left stops at the 01:00 floor, and left stays at 01:00,
        // hence two 01:00 messages. Max skips from 3: four lefts give 2, 1, 0, 0, then right gives
        // 1. Slot 14 toggles the backpack and slot 16 the team lock.
        String out = h.run("admin /forceadmin", "click admin 10 right", "click admin 10 shift-right",
                "click admin 10 left", "click admin 10 shift-left", "click admin 10 shift-left", "click admin 10 left",
                "click admin 12 left", "click admin 12 left", "click admin 12 left", "click admin 12 left",
                "click admin 12 right", "click admin 14", "click admin 16", "view admin");
        assertHas(out, "Round duration → 06:00", "Round duration → 11:00", "Round duration → 10:00",
                "Round duration → 05:00", "Max skips → 0", "Max skips → 1", "Backpack: Disabled",
                "Team lock is now ACTIVE", "[Current: 01:00", "[Current: 1,", "[Status: Disabled", "[Status: Locked");
        assertEquals(2, out.split("Round duration → 01:00").length - 1, out);
        assertEquals(2, out.split("Max skips → 0").length - 1, out);
        // Every change is written to config.yml straight away.
        assertHas(h.config(), "challenge-seconds: 60", "max-skips: 1", "enable-backpack: false", "team-lock: true");
    }

    // ── 10 to 16: the game ───────────────────────────────────────────────────

    @Test void startGivesItemsBarriersActionBarAndHeadDisplays() throws Exception {
        // APPLE alone makes the first challenge known in advance.
        Host h = boot(Host.only("APPLE"));
        h.run(players("p1"));
        String out = h.run(START);
        assertHas(out, "[p1] ForceItem » Next challenge: Apple", "[console] ForceItem » The game has started! Good luck!");
        // Twenty ticks are one second, so the default five minutes shows 04:59. The head display
        // is an armor stand 2.7 blocks above the player at y 64, wearing the item, and the skip
        // barrier sits in slot 8.
        assertHas(h.run("tick 20", "who", "stands", "inv p1"),
                "actionbar \"Item: Apple  |  Time: 04:59  |  Skips: 3\"", "at 0.00 66.70 0.00 yaw 0.0 pitch 0.0 helmet APPLE",
                "8: BARRIER x1 \"Skip (3 left)\" [Right-click to skip the current challenge.]");
        // A second start while running is refused.
        assertHas(h.run(START), "A game is already running.");
    }

    @Test void findingTheItemRecordsItAndResetsSkips() throws Exception {
        Host h = boot(Host.only("APPLE"));
        h.run(players("p1"));
        h.run(START);
        // The skip is recorded at 00:00. One hundred ticks later (5 seconds) the apple is given,
        // so the find is recorded at 00:05.
        h.run("use p1 8", "tick 100", "give p1 apple");
        // The next challenge comes ten ticks after the find: nothing after 9 ticks, and the
        // message on the tenth.
        assertFalse(h.run("tick 9").contains("Next challenge"));
        assertHas(h.run("tick 1"), "[p1] ForceItem » Next challenge: Apple");
        // A find restores the skip count to 3.
        assertHas(h.run("inv p1", "p1 /force overview", "view p1"), "Skip (3 left)", "✓ apple — 00:05 [p1]",
                "✗ apple — 00:00 [p1]", "Score: 1 completed / 1 skipped");
    }

    @Test void skipsCountDownToNone() throws Exception {
        Host h = boot("max-skips: 2\n" + Host.only("APPLE"));
        h.run(players("p1"));
        h.run(START);
        // Each skip is announced with the count left, the barrier click itself is cancelled, and a
        // new apple challenge follows.
        assertHas(h.run("use p1 8", "inv p1"), "Your team used a skip! (1 left)", "Next challenge: Apple",
                "use p1 8: cancelled", "8: BARRIER x1 \"Skip (1 left)\"");
        String out = h.run("use p1 8", "inv p1");
        assertHas(out, "Your team used a skip! (0 left)");
        // At zero skips the barrier is taken away.
        assertFalse(out.contains("BARRIER x1"), out);
        // A barrier given back and used from slot 0 is still refused, so only the two skips are
        // recorded.
        assertHas(h.run("give p1 barrier", "use p1 0", "p1 /force team info 1"), "Your team has no skips left!",
                "Last 2 challenges:");
    }

    @Test void timeUpStopsTheGame() throws Exception {
        Host h = boot("challenge-seconds: 60\n");
        h.run(players("p1"));
        h.run(START);
        // A 60-second round lasts 1200 ticks, so time-up comes on exactly the 1200th tick.
        assertFalse(h.run("tick 1199").contains("Time's up!"));
        assertHas(h.run("tick 1"), "[p1] ForceItem » Time's up!");
        String out = h.run("inv p1", "stands", "tick 100");
        // After time-up the barrier and head displays are gone, and later ticks print nothing,
        // because the game's tasks have stopped.
        assertTrue(out.isEmpty(), out);
        assertHas(h.run(STOP), "No game is currently running.");
    }

    @Test void stopCancelsTasksAndRemovesDisplaysAndBarriers() throws Exception {
        Host h = boot(null);
        h.run(players("p1"));
        h.run(START);
        assertHas(h.run("tick 10", "stands"), "helmet");
        assertHas(h.run(STOP), "[p1] ForceItem » The game has been stopped.");
        // After a stop, ticks print nothing and no stands or barrier remain.
        assertTrue(h.run("stands", "inv p1", "tick 200").isEmpty());
        assertHas(h.run(STOP), "No game is currently running.");
    }

    @Test void restartResetsTheRoundAndStartsASecondLater() throws Exception {
        Host h = boot(Host.only("APPLE"));
        h.run(players("p1"));
        h.run(START);
        h.run("use p1 8", "p1 /backpack");
        Inventory backpack = h.player("p1").getOpenInventory().getTopInventory();
        // Slot 33 restarts: results are cleared and the team gets a new backpack Inventory.
        String out = h.run("admin /forceadmin", "click admin 33", "p1 /force team info 1", "p1 /backpack", "tick 19");
        assertHas(out, "The round has been restarted.", "No challenges completed yet.");
        assertFalse(out.contains("The game has started"));
        assertNotSame(backpack, h.player("p1").getOpenInventory().getTopInventory());
        // The next start comes 20 ticks after the restart: nothing at tick 19, the start message
        // at tick 20.
        assertHas(h.run("tick 1", "inv p1"), "Next challenge: Apple", "The game has started", "Skip (3 left)");
    }

    @Test void revealRanksFromLastPlaceToTheWinner() throws Exception {
        Host h = boot(Host.only("APPLE", "DIAMOND"));
        // A reveal needs results; before any game there are none.
        assertHas(h.run("join admin op", "admin /forceadmin reveal"), "No teams have any results yet.");
        h.run(players("p1", "p2"));
        h.run(START);
        h.run("give p2 apple", "give p2 diamond", "tick 10");
        h.run(STOP);
        h.run("admin /forceadmin reveal");
        for (String name : new String[] { "admin", "p1", "p2" }) {
            // The reveal opens the ranking inventory for every online player, the admin included.
            assertEquals("§6§lForce Item Battle §8» §eRanking Reveal", h.player(name).getOpenInventory().getTitle());
        }
        // The first announcement comes after 40 ticks, then one every 80: last place, first, then
        // the winner.
        assertFalse(h.run("tick 39").contains("#"));
        assertHas(h.run("tick 1", "admin /forceadmin reveal"), "[p1] ForceItem » #2: Team 1 — 0 challenges completed",
                "A reveal is already in progress.");
        assertHas(h.run("tick 80"), "#1: Team 2 — 1 challenge completed");
        assertHas(h.run("tick 80", "view p1"), "[p1] ForceItem » ★ Team 2 wins! ★", "4: NETHER_STAR",
                "40: ORANGE_WOOL x1 \"★ 1st Team 2\"", "49: WHITE_WOOL x1 \"● 2nd Team 1\"");
        assertHas(h.run("admin /forceadmin reveal", "tick 40"), "#2: Team 1");
        h.run("tick 200");
        for (int team = 3; team <= 7; team++) h.run("join p" + team, "p" + team + " /force team join " + team);
        // With seven teams the final layout moves second place to 13 and third to 22.
        assertHas(h.run("admin /forceadmin reveal", "tick 600", "view p1"), "4: NETHER_STAR",
                "13: WHITE_WOOL x1 \"● 2nd Team 1\"", "22: MAGENTA_WOOL x1 \"▲ 3rd Team 3\"");
    }

    // ── 17 to 22: teams, locks, protections, persistence, blacklist ─────────

    @Test void createAndDeleteTeams() throws Exception {
        Host h = boot(null);
        assertHas(h.run("console /forceadmin team create 5", "join p1", "p1 /force team join 4", "p1 /team", "view p1"),
                "Team 5 has been created.", "\"Team 5\" [Members: 0", "\"Team 4\" [Members: 1");
        String out = h.run("console /forceadmin team delete 7", "console /forceadmin team delete 4", "who");
        // Deleting missing team 7 is refused. Deleting 4 drops p1 from the team, removes
        // scoreboard team fib_4 and removes the '4' key from config.
        assertHas(out, "That team does not exist.", "Team 4 has been deleted.", "p1 teams [] display \"p1\"");
        assertNull(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("fib_4"));
        assertFalse(h.config().contains("'4'"));
    }

    @Test void lobbyLocksSpareOpsPlayersWithoutTeamAndTheGame() throws Exception {
        Host h = boot(null);
        h.run(players("p1", "p2"));
        String out = h.run("join op1 op", "op1 /force team join 1", "join free",
                "move p1 1 0 1 90", "break p1", "move op1 0 1", "break op1", "move free 1 1", "break free");
        assertHas(out, "p1 at 0.00 65.00 0.00 yaw 90.0", "You cannot break blocks while the game is not running!",
                "break p1: cancelled", "op1 at 0.00 64.00 1.00", "break op1: allowed", "free at 1.00 64.00 1.00",
                "break free: allowed");
        h.run(START);
        // Once the game runs, team members move and break freely.
        assertHas(h.run("move p2 1 0", "break p2"), "p2 at 1.00 64.00 0.00", "break p2: allowed");
    }

    @Test void protectionsCancelBarrierDropHitsAndMenuClicksButNotTheBackpack() throws Exception {
        Host h = boot(null);
        h.run(players("p1"));
        h.run(START);
        h.run("tick 10", "give p1 apple");
        // Only the barrier in slot 8 is protected from dropping; other drops go through, and hits
        // are cancelled.
        assertHas(h.run("drop p1 8", "drop p1 0", "hit p1"), "drop p1 8: cancelled", "drop p1 0: allowed",
                "hit p1: cancelled");
        for (String open : new String[] { "p1 /team", "p1 /force overview", "admin /forceadmin" }) {
            String name = open.substring(0, open.indexOf(' '));
            String out = h.run(open, "click " + name + " 0", "drag " + name);
            // The team selector, the overview and the settings menu each cancel both the click and
            // the drag.
            assertEquals(2, out.split(": cancelled").length - 1, out);
        }
        // The backpack is a real storage inventory, so clicks and drags go through.
        assertHas(h.run("p1 /backpack", "click p1 0", "drag p1"), "click p1 0: allowed", "drag p1: allowed");
    }

    @Test void joinTagsAndGivesBarrierQuitRemovesHeadDisplay() throws Exception {
        Host h = boot(null);
        h.run(players("p1", "p2"));
        h.run(START);
        h.run("tick 10");
        String out = h.run("quit p1", "stands");
        // Quitting removes p1's head display and leaves only p2's stand.
        assertEquals(1, out.split("\\* stand").length - 1, out);
        // Rejoining restores the name tag and the skip barrier.
        assertHas(h.run("join p1", "who", "inv p1"), "p1 teams [fib_1] display \"[1] p1\"", "8: BARRIER");
    }

    @Test void teamsPersistAcrossRestart() throws Exception {
        Host h = boot(null);
        h.run(players("p1", "p2"));
        h.run("console /forceadmin team delete 2");
        // Saved teams are a list under each team's number; team 2 is gone after its deletion.
        assertHas(h.config(), "teams:\n  '1':\n  - ");
        // A second Host on the same folder reloads the saved teams, so p1 is back in team 1 and p2
        // has none.
        assertHas(new Host(dir.toFile(), null).run("join p1", "join p2", "who"),
                "p1 teams [fib_1] display \"[1] p1\"", "p2 teams [] display \"p2\"");
    }

    @Test void blacklistAndFixedExclusionsAreNeverPickedNorItemsShared() throws Exception {
        Host h = boot(Host.only("APPLE"));
        h.run(players("p1", "p2"));
        // With only apple allowed, p1 takes it and p2 gets no item, so two teams are not given the
        // same item.
        assertHas(h.run(START), "[p1] ForceItem » Next challenge: Apple", "[p2] ForceItem » No valid items found!");
        // Every item this blacklist leaves open is excluded by the plug-in itself, so no challenge
        // can be picked.
        Host excluded = new Host(dir.resolve("excluded").toFile(), Host.only("BEDROCK", "ZOMBIE_SPAWN_EGG",
                "INFESTED_STONE", "POTTED_POPPY", "WATER", "LEGACY_STONE", "BARRIER", "AIR"));
        excluded.run(players("p1"));
        assertHas(excluded.run(START), "[p1] ForceItem » No valid items found!");
    }
}
