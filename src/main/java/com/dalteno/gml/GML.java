/*
 * Wires the mod into NeoForge: the constructor puts a login listener plus server-start and command
 * handlers on the game bus, and the payload registration on the mod bus. At server start the
 * config file path is resolved inside the config directory and the required-mod list is loaded
 * from it. The `/gml reload` command reads the same static path later, so reloading depends on
 * server start having stored it first. Two payloads are registered under version "1": a request
 * sent from server to client and a response sent back from client to server.
 */
package com.dalteno.gml;

import com.dalteno.gml.network.ModListRequestPacket;
import com.dalteno.gml.network.ModListResponsePacket;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(GML.MODID)
public class GML {
    public static final String MODID = "gml";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Null until onServerStarting assigns it; GMLCommand's reload passes this value straight to
     * ModListConfig.load.
     */
    public static Path configPath;

    public static final Map<UUID, Set<String>> clientModLists = new ConcurrentHashMap<>();

    public GML(IEventBus modEventBus) {
        IEventBus gameBus = NeoForge.EVENT_BUS;

        gameBus.register(new LoginListener());
        gameBus.addListener(this::onServerStarting);
        gameBus.addListener(this::onRegisterCommands);

        modEventBus.addListener(this::onRegisterPayloadHandlers);
    }

    private void onServerStarting(ServerStartingEvent event) {
        // The file is resolved and loaded on every server start, so edits made while the server is
        // stopped take effect on the next start.
        configPath = FMLPaths.CONFIGDIR.get().resolve("gml-required-mods.json");
        ModListConfig.load(configPath);
        LOGGER.info("[GML] Loaded {} required mod(s) from config.", ModListConfig.getRequiredMods().size());
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        GMLCommand.register(event.getDispatcher());
    }

    private void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");

        // Request payload, sent by LoginListener to the client; the handler defers to
        // ModListRequestPacket.handle, which queues the client-side work.
        registrar.playToClient(
                ModListRequestPacket.TYPE,
                ModListRequestPacket.STREAM_CODEC,
                (packet, context) -> ModListRequestPacket.handle(packet, context)
        );

        // Response payload, sent by the client with its mod ids; the handler defers to
        // ModListResponsePacket.handle, which queues the server-side check.
        registrar.playToServer(
                ModListResponsePacket.TYPE,
                ModListResponsePacket.STREAM_CODEC,
                (packet, context) -> ModListResponsePacket.handle(packet, context)
        );
    }
}
