/*
 * Builds the /forceadmin Brigadier tree and hands it to Paper's registrar when the COMMANDS
 * lifecycle event fires. The bare command opens a SettingsMenu, reveal starts the ranking reveal,
 * and team create or delete change the teams held by the GameManager's TeamManager. Every branch
 * reaches game state only through the GameManager given to the constructor. Each handler returns 1
 * whatever happens, and refusals go out as chat messages rather than command failures.
 */
package com.valmerex.command;

import com.valmerex.game.GameManager;
import com.valmerex.game.Msg;
import com.valmerex.game.TeamManager;
import com.valmerex.gui.SettingsMenu;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Admin commands. Registered under /forceadmin: the settings menu, the ranking reveal and team
 * creation and deletion.
 *
 * Permission: fib.admin
 */
public class FIBAdminCommand {

    /**
     * Shared with the player command and the listener; the handlers below fetch its TeamManager or
     * RevealManager when they run, not when the tree is registered.
     */
    private final GameManager gameManager;
    private final JavaPlugin   plugin;     // used for getLifecycleManager()

    public FIBAdminCommand(GameManager gameManager,
                            JavaPlugin plugin) {
        this.gameManager = gameManager;
        this.plugin      = plugin;
    }

    // ── registration ─────────────────────────────────────────────────────────

    @SuppressWarnings("UnstableApiUsage")
    public void register() {
        // The tree is built inside the handler, so it is created again each time Paper fires
        // COMMANDS; calling register() only installs the handler.
        plugin.getLifecycleManager().registerEventHandler(
            LifecycleEvents.COMMANDS,
            event -> {
                final Commands cmds = event.registrar();

                // ── /forceadmin ───────────────────────────────────────────────
                cmds.register(
                    Commands.literal("forceadmin")
                        // The root's requirement covers every node below it.
                        .requires(src -> src.getSender().hasPermission("fib.admin"))

                        // /forceadmin reveal
                        .then(Commands.literal("reveal")
                            .executes(ctx -> {
                                CommandSender s = ctx.getSource().getSender();
                                // The reveal and the menu both need a Player object. A console
                                // sender gets Msg.PLAYER_ONLY, and 1 is still returned, so the run
                                // counts as handled.
                                if (!(s instanceof Player p)) {
                                    s.sendMessage(Msg.PLAYER_ONLY);
                                    return 1;
                                }
                                gameManager.getRevealManager().startReveal(p);
                                return 1;
                            })
                        )

                        // /forceadmin team …
                        .then(Commands.literal("team")

                            // /forceadmin team create <number>
                            .then(Commands.literal("create")
                                .then(Commands.argument("number",
                                        IntegerArgumentType.integer(1, 100))
                                    .executes(ctx -> {
                                        // The argument type checks bounds 1 to 100 while parsing,
                                        // so num is never 0 or 101 here; such input gets the range
                                        // error instead.
                                        int num = IntegerArgumentType.getInteger(ctx, "number");
                                        gameManager.getTeamManager().createTeam(num);
                                        // TEAM_CREATED is formatted with the number, so create 5
                                        // reports Team 5. Nothing here checks whether the team
                                        // already existed, so the same message follows either way.
                                        ctx.getSource().getSender().sendMessage(String.format(Msg.TEAM_CREATED, num));
                                        return 1;
                                    })
                                )
                            )

                            // /forceadmin team delete <number>
                            .then(Commands.literal("delete")
                                .then(Commands.argument("number",
                                        IntegerArgumentType.integer(1, 100))
                                    .executes(ctx -> {
                                        CommandSender s = ctx.getSource().getSender();
                                        int num = IntegerArgumentType.getInteger(ctx, "number");
                                        TeamManager tm = gameManager.getTeamManager();
                                        // Unlike create, delete checks the registered teams first.
                                        // For example, delete 7 when only teams 4 and 5 exist
                                        // changes nothing and sends TEAM_NOT_EXIST.
                                        if (!tm.getRegisteredTeams().contains(num)) {
                                            s.sendMessage(Msg.TEAM_NOT_EXIST);
                                            return 1;
                                        }
                                        tm.deleteTeam(num);
                                        s.sendMessage(String.format(Msg.TEAM_DELETED, num));
                                        return 1;
                                    })
                                )
                            )
                        )

                        // /forceadmin  (no sub-command → settings menu)
                        .executes(ctx -> {
                            // Attached to the root itself, this runs only when no word follows
                            // /forceadmin; an extra word must match reveal or team, or the
                            // dispatcher rejects the line.
                            CommandSender s = ctx.getSource().getSender();
                            if (!(s instanceof Player p)) {
                                s.sendMessage(Msg.PLAYER_ONLY);
                                return 1;
                            }
                            // A new SettingsMenu is made for each open; no menu object is kept
                            // between calls.
                            new SettingsMenu(gameManager).open(p);
                            return 1;
                        })
                        .build(),
                    "Force Item Battle admin commands"
                );
            }
        );
    }
}
