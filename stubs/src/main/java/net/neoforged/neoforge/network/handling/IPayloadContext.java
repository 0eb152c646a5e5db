// Stand-in for NeoForge: where a received payload is handled.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    void enqueueWork(Runnable work);

    void reply(CustomPacketPayload payload);

    Player player();
}
