// Stand-in for Minecraft's dedicated server with NeoForge: loads one mod as NeoForge's loader does, fires its events,
// joins stand-in clients and runs typed commands. Console lines: "join NAME [MODID ...]", "as NAME COMMAND", "stop",
// or a command run by the console.
package net.minecraft.server.dedicated;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class DedicatedServer extends MinecraftServer {
    private final Consumer<String> console;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public DedicatedServer(Path gameDir, String modClass, Consumer<String> console) throws ReflectiveOperationException {
        this.console = console;
        FMLPaths.setGameDir(gameDir);
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        Class.forName(modClass).getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /** A client joins on the server thread. */
    public ServerPlayer join(String name, String... modIds) throws Exception {
        return call(() -> login(name, modIds));
    }

    private ServerPlayer login(String name, String... modIds) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(uuid, name, this, new Minecraft(List.of(modIds)), console);
        console.accept(name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Runs a console line on the server thread. */
    public void run(String line) throws Exception {
        call(() -> {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].equals("join") && words.length > 1) {
                login(words[1], words.length > 2 ? words[2].split("\\s+") : new String[0]);
            } else if (words[0].equals("as") && words.length > 2) {
                String name = words[1];
                command(new CommandSourceStack(0, text -> console.accept("[to " + name + "] " + text)), words[2]);
            } else {
                command(new CommandSourceStack(4, console), line);
            }
            return null;
        });
    }

    private void command(CommandSourceStack source, String line) {
        try {
            dispatcher.execute(line, source);
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /** Starts the server in the working directory with the mod whose @Mod class is named; stop or the end of input ends it. */
    public static void main(String[] args) throws Exception {
        DedicatedServer server = new DedicatedServer(Path.of(""), args[0], System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.run(line);
        }
        System.exit(0);
    }
}
