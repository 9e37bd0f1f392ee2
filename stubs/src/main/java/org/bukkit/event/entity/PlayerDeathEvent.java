// Stand-in for Bukkit's PlayerDeathEvent: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A player died; their killer, if any, is getEntity().getKiller(). */
public class PlayerDeathEvent extends Event {
    private final Player player;

    public PlayerDeathEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }
}
