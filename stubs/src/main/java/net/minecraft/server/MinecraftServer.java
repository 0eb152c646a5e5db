// Stand-in for Minecraft's server: its one server thread, which runs the game's work in the order it is handed in.
package net.minecraft.server;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MinecraftServer implements Executor {
    private final ExecutorService thread = Executors.newSingleThreadExecutor(work -> {
        Thread serverThread = new Thread(work, "Server thread");
        serverThread.setDaemon(true);
        return serverThread;
    });

    @Override
    public void execute(Runnable work) {
        thread.execute(work);
    }

    /** Runs the work on the server thread and waits for its result. */
    protected <T> T call(Callable<T> work) throws InterruptedException, ExecutionException {
        return thread.submit(work).get();
    }
}
