/*
 * Starts the client mod check on each server-side login and builds the kick text used when a check
 * fails. A login is skipped when nothing could fail: no required mods and extra mods allowed.
 * Otherwise the player is marked pending in ServerPacketHandler, sent an empty request payload,
 * and a single-threaded scheduler runs a check 5 seconds later. That check hops onto the server
 * thread and disconnects the player if the entry is still pending, meaning no response was handled
 * in time. ServerPacketHandler removes the entry when a response arrives, which is what stops this
 * timeout from kicking.
 */
package com.dalteno.gml;

import com.dalteno.gml.network.ModListRequestPacket;
import com.dalteno.gml.network.ServerPacketHandler;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class LoginListener {

    private static final Set<String> IGNORED_MODS = Set.of("neoforge", "minecraft", "gml");

    /**
     * One daemon thread only waits out the delays; it is marked daemon so it cannot keep the JVM
     * alive at shutdown, and the real work is handed back to the server thread.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, task -> {
        Thread thread = new Thread(task, "GML login timeout");
        thread.setDaemon(true);
        return thread;
    });

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players can be sent the request payload and later be disconnected.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        List<ModListConfig.RequiredMod> requiredMods = ModListConfig.getRequiredMods();
        // Config is read at each login, so a `/gml reload` affects later logins without touching
        // players already online.
        if (requiredMods.isEmpty() && !ModListConfig.isBlockExtraMods()) return;

        UUID playerUuid = player.getUUID();

        // Registered before the request is sent so that a fast reply already finds the entry; both
        // arguments are the player UUID, which is the key ServerPacketHandler looks up.
        ServerPacketHandler.registerPendingRequest(playerUuid, playerUuid);

        PacketDistributor.sendToPlayer(player, new ModListRequestPacket());
        GML.LOGGER.info("[GML] Sent mod list request to player {}.", player.getName().getString());

        // Kick the player, on the server thread, if the client has not answered the request in time.
        scheduler.schedule(() -> player.getServer().execute(() -> {
            // Runs on the server thread, the same thread the response handler is queued on, so the
            // check and the response handling do not interleave.
            if (ServerPacketHandler.isPending(playerUuid)) {
                player.connection.disconnect(
                        Component.literal("This server requires the GML mod to be installed on your client.\n\nPlease install GML and try again.")
                                .withStyle(ChatFormatting.RED)
                );
                GML.LOGGER.info("[GML] Kicked player {} - no response to mod list request.", player.getName().getString());
                // Drops the entry so a response arriving after the kick is ignored.
                ServerPacketHandler.removePending(playerUuid);
            }
        }), 5, TimeUnit.SECONDS);
    }

    /**
     * Composes the styled kick text. With one missing mod and no extras it yields a red heading,
     * "Missing Mods (1):", one " - Name (id)" line, a blank line, and the green install hint.
     */
    public static Component buildDisconnectMessage(List<ModListConfig.RequiredMod> missingMods, List<String> extraMods) {
        MutableComponent msg = Component.empty();

        if (!missingMods.isEmpty()) {
            msg.append(Component.literal("You are missing required mods to join this server!\n\n")
                    .withStyle(ChatFormatting.RED));
            msg.append(Component.literal("Missing Mods (" + missingMods.size() + "):\n")
                    .withStyle(ChatFormatting.YELLOW));
            for (ModListConfig.RequiredMod mod : missingMods) {
                msg.append(Component.literal(" - ").withStyle(ChatFormatting.GRAY));
                msg.append(Component.literal(mod.getDisplayName()).withStyle(ChatFormatting.WHITE));
                msg.append(Component.literal(" (" + mod.getModId() + ")\n").withStyle(ChatFormatting.DARK_GRAY));
            }
        }

        if (!extraMods.isEmpty()) {
            // A blank line separates the two sections only when both are present.
            if (!missingMods.isEmpty()) msg.append(Component.literal("\n"));
            msg.append(Component.literal("You have mods that are not allowed on this server!\n\n")
                    .withStyle(ChatFormatting.RED));
            msg.append(Component.literal("Extra Mods (" + extraMods.size() + "):\n")
                    .withStyle(ChatFormatting.YELLOW));
            for (String mod : extraMods) {
                msg.append(Component.literal(" - ").withStyle(ChatFormatting.GRAY));
                msg.append(Component.literal(mod + "\n").withStyle(ChatFormatting.WHITE));
            }
        }

        msg.append(Component.literal("\n"));
        // When mods are both missing and extra, the closing hint asks only for installing, since
        // missing mods are checked first.
        if (!missingMods.isEmpty()) {
            msg.append(Component.literal("Please install the missing mods and try again.")
                    .withStyle(ChatFormatting.GREEN));
        } else {
            msg.append(Component.literal("Please remove the extra mods and try again.")
                    .withStyle(ChatFormatting.GREEN));
        }

        return msg;
    }
}
