/*
 * Client-to-server payload carrying the set of mod ids loaded on the client. The codec writes a
 * VarInt count and then each id as a UTF string; the decoder reads the count and then that many
 * strings into a HashSet. For {"create", "jei"} the wire holds VarInt 2 and the two strings, in
 * the set's iteration order. Handling is queued onto the server thread, where ServerPacketHandler
 * judges the list.
 */
package com.dalteno.gml.network;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ModListResponsePacket(Set<String> modIds) implements ModListPacket {

    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("gml", "mod_list_response");

    public static final Type<ModListResponsePacket> TYPE = new Type<>(ID);

    public static final StreamCodec<RegistryFriendlyByteBuf, ModListResponsePacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> {
                        buf.writeVarInt(packet.modIds().size());
                        for (String modId : packet.modIds()) {
                            buf.writeUtf(modId);
                        }
                    },
                    buf -> {
                        // The count comes from the sender, and the loop reads exactly that many
                        // strings.
                        int size = buf.readVarInt();
                        Set<String> modIds = new HashSet<>();
                        for (int i = 0; i < size; i++) {
                            modIds.add(buf.readUtf());
                        }
                        return new ModListResponsePacket(modIds);
                    }
            );

    public static void handle(ModListResponsePacket packet, IPayloadContext context) {
        // Queued so the check, the pending-map update and any disconnect run on the server thread,
        // like the login timeout task.
        context.enqueueWork(() -> ServerPacketHandler.handleModListResponse(packet, context));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
