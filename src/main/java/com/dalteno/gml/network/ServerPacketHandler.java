/*
 * Tracks players who still owe a mod-list answer and judges the answer when it arrives.
 * LoginListener registers an entry before sending the request, and its timeout checks the entry
 * and removes it after a kick. handleModListResponse removes the entry first, so only a reply to
 * an outstanding request is judged and a second reply is ignored. A required id absent from the
 * client's set counts as missing. When extra mods are blocked, any client id that is neither
 * required nor one of the always-allowed ids counts as extra. If either list is non-empty the
 * player is disconnected with LoginListener's message.
 */
package com.dalteno.gml.network;

import com.dalteno.gml.GML;
import com.dalteno.gml.LoginListener;
import com.dalteno.gml.ModListConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerPacketHandler {

    /**
     * Always-allowed ids, matching the ones the client leaves out of its reply.
     */
    private static final Set<String> IGNORED_MODS = Set.of("neoforge", "minecraft", "gml");

    /**
     * Keyed by the first registerPendingRequest argument; LoginListener passes the player UUID
     * there, so lookups by player UUID work.
     */
    private static final Map<UUID, UUID> pendingRequests = new ConcurrentHashMap<>();

    public static void registerPendingRequest(UUID connectionId, UUID playerUuid) {
        pendingRequests.put(connectionId, playerUuid);
    }

    public static boolean isPending(UUID playerUuid) {
        return pendingRequests.containsKey(playerUuid);
    }

    public static void removePending(UUID playerUuid) {
        pendingRequests.remove(playerUuid);
    }

    public static void handleModListResponse(ModListResponsePacket packet, IPayloadContext context) {
        // The atomic remove claims the request: null means it was already answered, already timed
        // out, or never sent, and the reply is dropped.
        UUID playerUuid = pendingRequests.remove(context.player().getUUID());
        if (playerUuid == null) return;

        // Registered as a server-bound payload, so the sender is a server-side player.
        ServerPlayer player = (ServerPlayer) context.player();
        List<ModListConfig.RequiredMod> requiredMods = ModListConfig.getRequiredMods();

        GML.LOGGER.info("[GML] Received mod list from player {}: {}", player.getName().getString(), packet.modIds());

        List<ModListConfig.RequiredMod> missingMods = new ArrayList<>();
        for (ModListConfig.RequiredMod required : requiredMods) {
            // Only the required id is lowercased here; the client already lowercases its ids, so
            // required "JEI" matches a client sending "jei".
            if (!packet.modIds().contains(required.getModId().toLowerCase())) {
                missingMods.add(required);
            }
        }

        List<String> extraMods = new ArrayList<>();
        if (ModListConfig.isBlockExtraMods()) {
            // Allowed ids are the lowercased required ids plus the ignored ones. With required
            // [create] and client {create, jei}, jei becomes the single extra mod.
            Set<String> allowedMods = requiredMods.stream()
                    .map(m -> m.getModId().toLowerCase())
                    .collect(Collectors.toSet());
            allowedMods.addAll(IGNORED_MODS);

            for (String clientMod : packet.modIds()) {
                if (!allowedMods.contains(clientMod)) {
                    extraMods.add(clientMod);
                }
            }
        }

        if (missingMods.isEmpty() && extraMods.isEmpty()) {
            GML.LOGGER.info("[GML] Player {} passed mod check.", player.getName().getString());
        } else {
            // Any failure means a kick, and the message lists both kinds of problem at once.
            Component disconnectMessage = LoginListener.buildDisconnectMessage(missingMods, extraMods);
            player.connection.disconnect(disconnectMessage);
            GML.LOGGER.info("[GML] Kicked player {} - missing: {}, extra: {}.",
                    player.getName().getString(), missingMods.size(), extraMods.size());
        }
    }

    private static Component buildDisconnectMessage(List<ModListConfig.RequiredMod> missingMods, List<String> extraMods) {
        MutableComponent message = Component.empty();

        if (!missingMods.isEmpty()) {
            message.append(Component.literal("You are missing required mods to join this server!\n\n")
                    .withStyle(ChatFormatting.RED));
            message.append(Component.literal("Missing Mods (" + missingMods.size() + "):\n")
                    .withStyle(ChatFormatting.YELLOW));
            for (ModListConfig.RequiredMod mod : missingMods) {
                message.append(Component.literal("- " + mod.getModId() + "\n")
                        .withStyle(ChatFormatting.WHITE));
            }
        }

        if (!extraMods.isEmpty()) {
            if (!missingMods.isEmpty()) message.append(Component.literal("\n"));
            message.append(Component.literal("You have extra mods that are not allowed on this server!\n\n")
                    .withStyle(ChatFormatting.RED));
            message.append(Component.literal("Extra Mods (" + extraMods.size() + "):\n")
                    .withStyle(ChatFormatting.YELLOW));
            for (String mod : extraMods) {
                message.append(Component.literal("- " + mod + "\n")
                        .withStyle(ChatFormatting.WHITE));
            }
        }

        return message;
    }
}
