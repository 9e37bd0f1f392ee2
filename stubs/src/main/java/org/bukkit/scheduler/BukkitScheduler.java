// Stand-in for Bukkit's BukkitScheduler: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.Plugin;
import org.bukkit.standin.ConsoleServer;

/**
 * The server thread's queue. Each task runs on one thread of its own while holding the lock that the console
 * server holds for every line it runs, so a task never runs beside an event or a command.
 */
public class BukkitScheduler {
    private final Object serverThread;
    private final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Server thread tasks");
        t.setDaemon(true);
        return t;
    });

    /** serverThread: the lock held by whatever runs as the server thread. */
    public BukkitScheduler(Object serverThread) {
        this.serverThread = serverThread;
    }

    /** Runs task on the server thread soon, after what runs there now; an exception in it is printed. */
    public void runTask(Plugin plugin, Runnable task) {
        queue.execute(() -> {
            synchronized (serverThread) {
                try {
                    task.run();
                } catch (Throwable t) {
                    ConsoleServer.print("[error] A task of " + plugin.getDescription().getName() + " failed: " + t);
                    t.printStackTrace();
                }
            }
        });
    }
}
