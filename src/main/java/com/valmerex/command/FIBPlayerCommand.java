/*
 * Registers the player-facing Brigadier commands through Paper's COMMANDS lifecycle event: a
 * /force root (alias /fib) with help, backpack, overview and team branches, plus standalone
 * /backpack and /team shortcuts. Every root requires fib.play or fib.admin, and each executor that
 * acts on a player first checks that the sender is a Player, otherwise it replies with an error.
 * Executors hand off to the team, backpack and reveal managers obtained from GameManager at run
 * time, and reuse the private helpers openBackpack, sendHelp and sendTeamInfo. Nothing is
 * registered until register() is called.
 */
package com.valmerex.command;

import com.valmerex.game.ChallengeResult;
import com.valmerex.game.GameManager;
import com.valmerex.game.TeamManager;
import com.valmerex.gui.TeamMenu;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Player-facing commands. Registered under /force and aliases.
 *
 * Permission: fib.play or fib.admin
 */
public class FIBPlayerCommand {

    /**
     * Managers are fetched from this on every execution rather than cached, so each command sees
     * whatever TeamManager, BackpackManager or RevealManager the GameManager returns at that
     * moment.
     */
    private final GameManager gameManager;
    private final JavaPlugin   plugin;     // used for getLifecycleManager() and getConfig()

    /**
     * Only stores the references; the commands do not exist until register() adds the lifecycle
     * handler.
     */
    public FIBPlayerCommand(GameManager gameManager,
                             JavaPlugin plugin) {
        this.gameManager = gameManager;
        this.plugin      = plugin;
    }

    // ── registration ─────────────────────────────────────────────────────────

    @SuppressWarnings("UnstableApiUsage")
    public void register() {
        // The handler builds and registers all three command roots each time Paper fires the
        // COMMANDS event, so the trees below are rebuilt from scratch on every firing.
        plugin.getLifecycleManager().registerEventHandler(
            LifecycleEvents.COMMANDS,
            event -> {
                // One registrar is used for /force, /backpack and /team, so all three share the
                // same permission rule but are separate trees.
                final Commands cmds = event.registrar();

                // ── /force ────────────────────────────────────────────────────
                cmds.register(
                    Commands.literal("force")
                        .requires(src -> src.getSender().hasPermission("fib.play")
                                      || src.getSender().hasPermission("fib.admin"))

                        // /force help
                        .then(Commands.literal("help")
                            .executes(ctx -> {
                                // Help has no Player check, so the console and command blocks can
                                // also read it.
                                sendHelp(ctx.getSource().getSender());
                                return 1;
                            })
                        )

                        // /force backpack
                        .then(Commands.literal("backpack")
                            .executes(ctx -> {
                                CommandSender s = ctx.getSource().getSender();
                                // The pattern match binds p only for players; the rejection path
                                // still returns 1, so Brigadier treats it as a successful run and
                                // the chat message is the only sign of refusal.
                                if (!(s instanceof Player p)) {
                                    s.sendMessage("§6§lForceItem §r§8» §r§cThis command can only be used by a player.");
                                    return 1;
                                }
                                // Whether the backpack opens is decided in openBackpack, which
                                // checks the config flag and team membership.
                                openBackpack(p);
                                return 1;
                            })
                        )

                        // /force overview
                        .then(Commands.literal("overview")
                            .executes(ctx -> {
                                CommandSender s = ctx.getSource().getSender();
                                if (!(s instanceof Player p)) {
                                    s.sendMessage("§6§lForceItem §r§8» §r§cThis command can only be used by a player.");
                                    return 1;
                                }
                                // The help text calls this the team scores view; what it shows is
                                // decided by the reveal manager.
                                gameManager.getRevealManager().openRevealOverview(p);
                                return 1;
                            })
                        )

                        // /force team …
                        .then(Commands.literal("team")

                            // /force team gui
                            .then(Commands.literal("gui")
                                .executes(ctx -> {
                                    CommandSender s = ctx.getSource().getSender();
                                    if (!(s instanceof Player p)) {
                                        s.sendMessage("§6§lForceItem §r§8» §r§cThis command can only be used by a player.");
                                        return 1;
                                    }
                                    // A new TeamMenu is built on every call from the current
                                    // TeamManager, so no menu state carries over between uses.
                                    new TeamMenu(gameManager.getTeamManager()).open(p, 0);
                                    return 1;
                                })
                            )

                            // /force team join <number>
                            .then(Commands.literal("join")
                                .then(Commands.argument("number",
                                        IntegerArgumentType.integer(1, 100))
                                    .executes(ctx -> {
                                        CommandSender s = ctx.getSource().getSender();
                                        if (!(s instanceof Player p)) {
                                            s.sendMessage("§6§lForceItem §r§8» §r§cThis command can only be used by a player.");
                                            return 1;
                                        }
                                        // Brigadier's integer(1, 100) bound rejects out-of-range
                                        // input while parsing, so "/force team join 0" or "join
                                        // 101" never reaches this executor and num is always 1 to
                                        // 100 here.
                                        int num = IntegerArgumentType.getInteger(ctx, "number");
                                        // The confirmation is sent only when addToTeam returns
                                        // true; on false this executor sends nothing itself.
                                        if (gameManager.getTeamManager().addToTeam(p, num)) {
                                            p.sendMessage(String.format(
                                                "§6§lForceItem §r§8» §r§aYou joined §eTeam %d§a!", num));
                                        }
                                        return 1;
                                    })
                                )
                            )

                            // /force team leave
                            .then(Commands.literal("leave")
                                .executes(ctx -> {
                                    CommandSender s = ctx.getSource().getSender();
                                    if (!(s instanceof Player p)) {
                                        s.sendMessage("§6§lForceItem §r§8» §r§cThis command can only be used by a player.");
                                        return 1;
                                    }
                                    // The result of removeFromTeam is not inspected; the
                                    // confirmation line follows it directly.
                                    gameManager.getTeamManager().removeFromTeam(p);
                                    p.sendMessage("§6§lForceItem §r§8» §r§7You have left your team.");
                                    return 1;
                                })
                            )

                            // /force team info <number>
                            .then(Commands.literal("info")
                                .then(Commands.argument("number",
                                        IntegerArgumentType.integer(1, 100))
                                    .executes(ctx -> {
                                        CommandSender s = ctx.getSource().getSender();
                                        if (!(s instanceof Player p)) {
                                            s.sendMessage("§6§lForceItem §r§8» §r§cThis command can only be used by a player.");
                                            return 1;
                                        }
                                        int num = IntegerArgumentType.getInteger(ctx, "number");
                                        // The same 1 to 100 bound applies, but the team is not
                                        // checked for members or existence before the info is
                                        // printed.
                                        sendTeamInfo(p, num);
                                        return 1;
                                    })
                                )
                            )

                            // /force team  (no sub-command → open GUI)
                            .executes(ctx -> {
                                // An executes on the team literal itself handles a bare "/force
                                // team" with no further word, giving the same menu as "/force team
                                // gui".
                                CommandSender s = ctx.getSource().getSender();
                                if (!(s instanceof Player p)) {
                                    s.sendMessage("§6§lForceItem §r§8» §r§cThis command can only be used by a player.");
                                    return 1;
                                }
                                new TeamMenu(gameManager.getTeamManager()).open(p, 0);
                                return 1;
                            })
                        )

                        // /force  (no sub-command → help)
                        .executes(ctx -> {
                            // Runs for a bare "/force" or "/fib", since the alias shares this
                            // tree.
                            sendHelp(ctx.getSource().getSender());
                            return 1;
                        })
                        .build(),
                    "Force Item Battle player commands",
                    List.of("fib")
                );

                // ── /backpack shortcut ────────────────────────────────────────
                cmds.register(
                    Commands.literal("backpack")
                        .requires(src -> src.getSender().hasPermission("fib.play")
                                      || src.getSender().hasPermission("fib.admin"))
                        .executes(ctx -> {
                            // Same behaviour as "/force backpack", including the config and team
                            // checks in openBackpack.
                            CommandSender s = ctx.getSource().getSender();
                            if (!(s instanceof Player p)) {
                                s.sendMessage("§6§lForceItem §r§8» §r§cThis command can only be used by a player.");
                                return 1;
                            }
                            openBackpack(p);
                            return 1;
                        })
                        .build(),
                    "Open your team backpack"
                );

                // ── /team shortcut ─────────────────────────────────────────────
                cmds.register(
                    Commands.literal("team")
                        .requires(src -> src.getSender().hasPermission("fib.play")
                                      || src.getSender().hasPermission("fib.admin"))
                        .executes(ctx -> {
                            // This shortcut has only the bare form; join, leave and info are
                            // reachable only under "/force team".
                            CommandSender s = ctx.getSource().getSender();
                            if (!(s instanceof Player p)) {
                                s.sendMessage("§6§lForceItem §r§8» §r§cThis command can only be used by a player.");
                                return 1;
                            }
                            new TeamMenu(gameManager.getTeamManager()).open(p, 0);
                            return 1;
                        })
                        .build(),
                    "Open team selector"
                );
            }
        );
    }

    // ── sub-actions ───────────────────────────────────────────────────────────

    private void openBackpack(Player player) {
        // The "enable-backpack" key defaults to true, so the backpack works when the key is
        // missing from the config.
        if (!plugin.getConfig().getBoolean("enable-backpack", true)) {
            player.sendMessage("§6§lForceItem §r§8» §r§cBackpack is disabled.");
            return;
        }
        // getTeam returns 0 for a player in no team; joined teams are numbered 1 to 100 by the
        // join argument, so 0 never clashes with a real team.
        int team = gameManager.getTeamManager().getTeam(player);
        if (team == 0) {
            player.sendMessage("§6§lForceItem §r§8» §r§cYou are not in a team! Join one first.");
            return;
        }
        // The backpack is opened by team number, so every member of the same team reaches the same
        // backpack.
        gameManager.getBackpackManager().open(player, team);
    }

    /**
     * Takes a CommandSender rather than a Player so the bare /force and help paths work from the
     * console.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        sender.sendMessage("§6§lForceItem §r§8» §r§a§lPlayer Commands §7(§e/force§7)");
        sender.sendMessage("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        sender.sendMessage("§e/force backpack §8— §7Open your team backpack");
        sender.sendMessage("§e/force overview §8— §7Show team scores");
        sender.sendMessage("§e/force team §8— §7Open team selector GUI");
        sender.sendMessage("§e/force team join <1-100> §8— §7Join a team");
        sender.sendMessage("§e/force team leave §8— §7Leave your team");
        sender.sendMessage("§e/force team info <1-100> §8— §7View team details");
        sender.sendMessage("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        sender.sendMessage("§7Shortcuts: §e/backpack §7, §e/team §7, §e/fib");
    }

    /**
     * Prints a framed summary of one team: its score, the count returned by getTeamMembers, and at
     * most the five most recent challenge results.
     */
    private void sendTeamInfo(Player player, int team) {
        TeamManager tm = gameManager.getTeamManager();
        // The colour code is prefixed to the team name so the header matches the team's colour.
        String color = tm.getTeamColorCode(team);
        List<ChallengeResult> results = tm.getResults(team);

        player.sendMessage("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        player.sendMessage("§6§lForceItem §r§8» §r" + color + "Team " + team + " §8» §6Info");
        player.sendMessage("§6§lForceItem §r§8» §r§7Score: §a" + tm.getScore(team));
        player.sendMessage("§6§lForceItem §r§8» §r§7Members online: §e" + tm.getTeamMembers(team).size());

        // An empty result list gets a single line instead of a header with "Last 0".
        if (results.isEmpty()) {
            player.sendMessage("§6§lForceItem §r§8» §r§8No challenges completed yet.");
        } else {
            // The header count is capped at five: 3 results print "Last 3", 12 results print "Last
            // 5".
            player.sendMessage("§6§lForceItem §r§8» §r§7Last " + Math.min(5, results.size())
                    + " challenges:");
            // Starts five from the end, clamped at 0: with 12 results start is 7 and indexes 7 to
            // 11 are printed, oldest of those first; with 3 results start is 0 and all three are
            // printed.
            int start = Math.max(0, results.size() - 5);
            for (int i = start; i < results.size(); i++) {
                ChallengeResult r = results.get(i);
                // Each result is tagged by its skipped flag, red for skipped and green for found.
                String status = r.skipped() ? "§c[skipped]" : "§a[found]";
                // The enum name is lowercased and underscores become spaces for display, so
                // DIAMOND_SWORD appears as "diamond sword".
                player.sendMessage("  §7" + r.playerName()
                        + " §8— §b" + r.material().name().toLowerCase().replace('_', ' ')
                        + " " + status);
            }
        }
        // The closing separator is sent in both branches, so the block is always framed top and
        // bottom.
        player.sendMessage("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
    }
}
