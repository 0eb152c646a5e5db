// Stand-in for Minecraft's client: one for each joined player, running in the server's JVM with the mods it was given.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.Connection;
import net.neoforged.fml.ModList;

public class Minecraft {
    private static final ThreadLocal<Minecraft> HANDLING = new ThreadLocal<>();

    private final ModList modList;
    private Connection connection;

    /** A client always has minecraft and neoforge besides the given mods. */
    public Minecraft(Collection<String> modIds) {
        List<String> all = new ArrayList<>(List.of("minecraft", "neoforge"));
        all.addAll(modIds);
        this.modList = new ModList(all);
    }

    /** The client that is handling a payload on this thread. */
    public static Minecraft getInstance() {
        return HANDLING.get();
    }

    public Connection getConnection() {
        return connection.isConnected() ? connection : null;
    }

    public ModList modList() {
        return modList;
    }

    public void connect(Connection connection) {
        this.connection = connection;
    }

    public void handle(Runnable work) {
        HANDLING.set(this);
        try {
            work.run();
        } finally {
            HANDLING.remove();
        }
    }
}
