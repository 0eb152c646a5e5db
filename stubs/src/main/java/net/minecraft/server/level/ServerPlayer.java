// Stand-in for Minecraft: a player on the server, with the connection to its client.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Minecraft's field is a ServerGamePacketListenerImpl; here it is the Connection itself.
     */
    public final Connection connection;
    private final MinecraftServer server;

    public ServerPlayer(UUID uuid, String name, MinecraftServer server, Minecraft client, Consumer<String> console) {
        super(uuid, name);
        this.server = server;
        this.connection = new Connection(this, client, console);
    }

    public MinecraftServer getServer() {
        return server;
    }
}
