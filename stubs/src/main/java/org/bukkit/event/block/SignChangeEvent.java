// Stand-in for Bukkit's SignChangeEvent: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** A player places a sign with these lines; handlers may change them. */
public class SignChangeEvent extends Event implements Cancellable {
    private final Player player;
    private final String[] lines;
    private boolean cancelled;

    public SignChangeEvent(Player player, String[] lines) {
        this.player = player;
        this.lines = lines;
    }

    public Player getPlayer() {
        return player;
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
