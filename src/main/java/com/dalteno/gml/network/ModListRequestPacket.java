/*
 * Server-to-client payload asking the client for its mod list. It carries no data, so its codec
 * writes nothing and decodes to a fresh empty instance. Handling is queued onto the main thread
 * before ClientPacketHandler builds the reply.
 */
package com.dalteno.gml.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ModListRequestPacket() implements ModListPacket {

    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("gml", "mod_list_request");

    public static final Type<ModListRequestPacket> TYPE = new Type<>(ID);

    /**
     * A unit codec: nothing goes on the wire and decoding always yields this instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ModListRequestPacket> STREAM_CODEC =
            StreamCodec.unit(new ModListRequestPacket());

    public static void handle(ModListRequestPacket packet, IPayloadContext context) {
        // Payload handlers run off the main thread, so the work is queued there before the
        // client's mod list is read.
        context.enqueueWork(() -> ClientPacketHandler.handleModListRequest(packet, context));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
