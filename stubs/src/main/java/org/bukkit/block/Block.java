// Stand-in for Bukkit's Block: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.block;

/** A placed block; its state (a Sign for the console's sign line) is kept as is. */
public class Block {
    private final BlockState state;

    public Block(BlockState state) {
        this.state = state;
    }

    public BlockState getState() {
        return state;
    }
}
