// Stand-in for Bukkit's PluginManager: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.standin.ConsoleServer;

/** Event handlers found by reflection, run in priority order; which other plug-ins count as enabled. */
public class PluginManager {
    private final Set<String> enabled;
    /** Sorted LOWEST..MONITOR, registration order within a priority; replaced whole on registration. */
    private volatile List<Handler> handlers = Collections.emptyList();

    public PluginManager(Collection<String> enabledPlugins) {
        enabled = new HashSet<String>(enabledPlugins);
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    /** Registers every @EventHandler method (one Event parameter) of the listener's class and superclasses. */
    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        List<Handler> all = new ArrayList<Handler>(handlers);
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventHandler h = m.getAnnotation(EventHandler.class);
                if (h != null && m.getParameterTypes().length == 1
                        && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    m.setAccessible(true);
                    all.add(new Handler(listener, m, h));
                }
            }
        }
        Collections.sort(all, new Comparator<Handler>() {
            public int compare(Handler a, Handler b) {
                return a.annotation.priority().compareTo(b.annotation.priority());
            }
        });
        handlers = all;
    }

    /** Runs the handlers whose parameter type accepts the event; one failing does not stop the others. */
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                h.method.invoke(h.listener, event);
            } catch (Throwable t) {
                Throwable cause = t instanceof InvocationTargetException ? t.getCause() : t;
                ConsoleServer.print("[error] Could not pass " + event.getEventName() + " to "
                        + h.method.getDeclaringClass().getSimpleName() + "." + h.method.getName() + ": " + cause);
                cause.printStackTrace();
            }
        }
    }

    private static final class Handler {
        final Object listener;
        final Method method;
        final EventHandler annotation;

        Handler(Object listener, Method method, EventHandler annotation) {
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }
}
