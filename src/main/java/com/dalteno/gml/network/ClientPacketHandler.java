/*
 * Answers the server's request on the client by gathering the lowercased ids of every loaded mod
 * except minecraft, neoforge and gml, and replying with them. Those three ids are the ones the
 * server always allows.
 */
package com.dalteno.gml.network;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforgespi.language.IModInfo;

public class ClientPacketHandler {

    public static void handleModListRequest(ModListRequestPacket packet, IPayloadContext context) {
        // Without a connection no reply is sent, leaving the server to kick the player after its
        // timeout.
        if (Minecraft.getInstance().getConnection() == null) return;

        Set<String> modIds = new HashSet<>();
        for (IModInfo modInfo : ModList.get().getMods()) {
            // Lowercased because the server compares against lowercased required ids.
            String modId = modInfo.getModId().toLowerCase();
            if (!modId.equals("minecraft") && !modId.equals("neoforge") && !modId.equals("gml")) {
                modIds.add(modId);
            }
        }
        context.reply(new ModListResponsePacket(modIds));
    }
}
