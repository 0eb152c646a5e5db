/*
 * Common marker type for both GML custom payloads.
 */
package com.dalteno.gml.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface ModListPacket extends CustomPacketPayload {
}
