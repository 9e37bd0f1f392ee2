// Stand-in for Bukkit's FileConfigurationOptions: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private volatile boolean copyDefaults;

    /** With true, save writes the defaults' keys that the configuration lacks. */
    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }
}
