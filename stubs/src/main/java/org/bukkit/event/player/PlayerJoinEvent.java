// Stand-in for Bukkit's PlayerJoinEvent: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
