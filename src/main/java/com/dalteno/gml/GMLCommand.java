/*
 * Registers the `/gml` command, usable only by sources with permission level 2 or higher, with two
 * subcommands. `reload` re-reads the config file from the path stored at server start and reports
 * how many required mods are now loaded. `list` prints each required mod's display name followed
 * by its id, or a notice when the list is empty. The values returned from the executors become
 * Brigadier's command results: reload always yields 1, list yields 0 when empty and otherwise the
 * number of mods listed.
 */
package com.dalteno.gml;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class GMLCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("gml")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("reload")
                                .executes(context -> {
                                    // GML.configPath is set in GML.onServerStarting; a failed
                                    // parse keeps the previous list, so the count below may be the
                                    // old one.
                                    ModListConfig.load(GML.configPath);
                                    // Copied into a local so the message supplier below captures a
                                    // fixed number rather than reading the list again.
                                    int count = ModListConfig.getRequiredMods().size();
                                    // The true flag also relays this feedback to other operators
                                    // and the log, since a reload changes who may join.
                                    context.getSource().sendSuccess(
                                            () -> Component.literal("§a[GML] Reloaded config. " +
                                                    count + " required mod(s) loaded."),
                                            true
                                    );
                                    return 1;
                                }))
                        .then(Commands.literal("list")
                                .executes(context -> {
                                    List<ModListConfig.RequiredMod> mods = ModListConfig.getRequiredMods();
                                    if (mods.isEmpty()) {
                                        context.getSource().sendSuccess(
                                                () -> Component.literal("§e[GML] No required mods configured."),
                                                false
                                        );
                                        // Returning 0 marks the command as having produced no
                                        // result when nothing is configured.
                                        return 0;
                                    }
                                    // Builds one header plus one line per mod; with two mods the
                                    // header reads "Required Mods (2):" followed by two " - Name
                                    // (id)" lines.
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("§a[GML] Required Mods (").append(mods.size()).append("):\n");
                                    for (ModListConfig.RequiredMod mod : mods) {
                                        // getDisplayName falls back to the mod id when no display
                                        // name was configured, so each line always has a name
                                        // part.
                                        sb.append("§7 - §f").append(mod.getDisplayName())
                                                .append(" §8(").append(mod.getModId()).append(")\n");
                                    }
                                    // Held in a local because the supplier lambda can only capture
                                    // an effectively final value.
                                    String message = sb.toString();
                                    context.getSource().sendSuccess(
                                            () -> Component.literal(message),
                                            false
                                    );
                                    return mods.size();
                                }))
        );
    }
}
