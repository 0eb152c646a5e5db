// Stand-in for Minecraft: the link between a player on the server and its client, both in this JVM.
// A payload crosses it encoded with its registered codec, is decoded on the other side and handled there.
package net.minecraft.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Connection {
    private final ServerPlayer player;
    private final Minecraft client;
    private final Consumer<String> console;
    private volatile boolean connected = true;

    public Connection(ServerPlayer player, Minecraft client, Consumer<String> console) {
        this.player = player;
        this.client = client;
        this.console = console;
        client.connect(this);
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect(Component reason) {
        if (!connected) return;
        connected = false;
        console.accept(player.getName().getString() + " lost connection: " + reason.getString());
    }

    /** Sends a payload to the client, or to the server when toClient is false. A payload sent against its registered direction,
     * or to a client without the payload's mod, is dropped. */
    public <T extends CustomPacketPayload> void send(T payload, boolean toClient) {
        PayloadRegistrar.Registration<T> registration = PayloadRegistrar.get(payload);
        if (!connected || registration == null || registration.toClient() != toClient
                || toClient && !client.modList().isLoaded(payload.type().id().namespace())) return;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        IPayloadContext context = new IPayloadContext() {
            @Override
            public void enqueueWork(Runnable work) {
                work.run();
            }

            @Override
            public void reply(CustomPacketPayload answer) {
                send(answer, !toClient);
            }

            @Override
            public Player player() {
                return player;
            }
        };
        if (toClient) {
            client.handle(() -> registration.handler().accept(received, context));
        } else {
            registration.handler().accept(received, context);
        }
    }
}
