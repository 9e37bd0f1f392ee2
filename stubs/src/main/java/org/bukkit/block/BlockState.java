// Stand-in for Bukkit's BlockState: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.block;

/** Base of block states; the only one here is Sign. */
public class BlockState {
}
