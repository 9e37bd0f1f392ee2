// Stand-in for Bukkit's PlayerRespawnEvent: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** The player respawns where the handlers leave the respawn location. */
public class PlayerRespawnEvent extends PlayerEvent {
    private Location respawnLocation;

    public PlayerRespawnEvent(Player player, Location respawnLocation) {
        super(player);
        this.respawnLocation = respawnLocation;
    }

    public Location getRespawnLocation() {
        return respawnLocation;
    }

    public void setRespawnLocation(Location location) {
        respawnLocation = location;
    }
}
