/*
 * Builds the /lastlogin command tree, open only to sources with permission level 2. Each
 * subcommand acts on the source's own player, so a console or command block gets a command error
 * from getPlayerOrException. Status reads fields out of the player's Director compound. The other
 * subcommands hand straight off to Director, Scares or Travel. Every branch returns 1, including
 * the unknown-event case.
 */
package com.jalvitor;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Op commands for testing the mod's mechanics — everything lives under /lastlogin.
 */
public final class ModCommands {

    static void register(RegisterCommandsEvent event) {
        // Below permission level 2 the whole tree is hidden, so none of the subcommands can be
        // reached.
        event.getDispatcher().register(Commands.literal("lastlogin")
                .requires(s -> s.hasPermission(2))
                .then(Commands.literal("status").executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    // Keys missing from the compound read as 0 or false through CompoundTag's
                    // getters, so a fresh player shows zeros rather than failing.
                    CompoundTag t = Director.tag(p);
                    say(c.getSource(),
                            "stage " + Director.stage(p) + ", half-days " + Director.halves(p)
                            + ", night one = day " + t.getLong("night1")
                            + ", taken " + t.getBoolean("taken")
                            + ", escaped " + t.getInt("escaped")
                            + ", done " + t.getBoolean("done"));
                    return 1;
                }))
                // force a stage (0-4), or back to automatic with "auto"
                .then(Commands.literal("stage")
                        .then(Commands.literal("auto").executes(c -> {
                            // Passing null instead of a number is how this branch clears a forced
                            // stage.
                            Director.force(c.getSource().getPlayerOrException(), null);
                            say(c.getSource(), "stage follows the nights again");
                            return 1;
                        }))
                        .then(Commands.argument("n", IntegerArgumentType.integer(0, 4))
                                .executes(c -> {
                                    Director.force(c.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(c, "n"));
                                    say(c.getSource(), "stage forced");
                                    return 1;
                                })))
                // fire a named scare event on the player, now
                .then(Commands.literal("event")
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(c -> {
                                    ServerPlayer p = c.getSource().getPlayerOrException();
                                    // The name is upper-cased to match enum constant names, so any
                                    // casing works. An unknown name makes valueOf throw
                                    // IllegalArgumentException, and the catch below answers with
                                    // every event name in lower case.
                                    String n = StringArgumentType.getString(c, "name").toUpperCase();
                                    try {
                                        // run's boolean reports whether the event could take place
                                        // around the player, and the reply picks its wording from
                                        // it.
                                        boolean ok = Scares.run(p, Scares.Event.valueOf(n));
                                        say(c.getSource(), n + (ok ? " ran" : " couldn't happen here"));
                                    } catch (IllegalArgumentException ex) {
                                        StringBuilder sb = new StringBuilder("events:");
                                        for (Scares.Event e : Scares.Event.values()) sb.append(' ').append(e.name().toLowerCase());
                                        say(c.getSource(), sb.toString());
                                    }
                                    return 1;
                                })))
                .then(Commands.literal("take").executes(c -> {
                    Travel.take(c.getSource().getPlayerOrException());
                    return 1;
                }))
                // jump to a place by number
                .then(Commands.literal("go")
                        .then(Commands.argument("place", IntegerArgumentType.integer(0, 3))
                                .executes(c -> {
                                    Travel.debugGo(c.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(c, "place"));
                                    return 1;
                                })))
                // mark the player taken and run an escape to place 1-3
                .then(Commands.literal("escape")
                        .then(Commands.argument("place", IntegerArgumentType.integer(1, 3))
                                .executes(c -> {
                                    ServerPlayer p = c.getSource().getPlayerOrException();
                                    // The taken flag is written into the player's Director
                                    // compound before Travel.escape runs, so any read of "taken"
                                    // inside escape finds it true.
                                    Director.tag(p).putBoolean("taken", true);
                                    Travel.escape(p, IntegerArgumentType.getInteger(c, "place"));
                                    return 1;
                                })))
                .then(Commands.literal("home").executes(c -> {
                    Travel.home(c.getSource().getPlayerOrException());
                    return 1;
                }))
                // wipe the mod's player data and start again
                .then(Commands.literal("reset").executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    // Removing the whole compound under Director.KEY drops every stored field at
                    // once, including any forced stage. Director.login then rebuilds the player's
                    // state from scratch.
                    p.getPersistentData().remove(Director.KEY);
                    Director.login(p);
                    say(c.getSource(), "starting over from tonight");
                    return 1;
                })));
    }

    private static void say(CommandSourceStack s, String text) {
        // Passing false keeps the reply to the sender only, without echoing it to other operators.
        s.sendSuccess(() -> Component.literal(text), false);
    }

    private ModCommands() {}
}
