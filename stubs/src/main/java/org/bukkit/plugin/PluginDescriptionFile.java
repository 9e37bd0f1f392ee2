// Stand-in for Bukkit's PluginDescriptionFile: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** plugin.yml: name, version, main and commands (each with its properties, e.g. aliases). */
public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
    }

    /** Reads plugin.yml from the stream (UTF-8). */
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions()))
                .load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        Map<?, ?> map = loaded instanceof Map ? (Map<?, ?>) loaded : Collections.emptyMap();
        // A missing key becomes the text "null" here, where Bukkit throws
        // InvalidDescriptionException for a missing name, version or main.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        if (map.get("commands") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) map.get("commands")).entrySet()) {
                Map<String, Object> props = new LinkedHashMap<String, Object>();
                if (e.getValue() instanceof Map) {
                    for (Map.Entry<?, ?> p : ((Map<?, ?>) e.getValue()).entrySet()) {
                        props.put(String.valueOf(p.getKey()), p.getValue());
                    }
                }
                commands.put(String.valueOf(e.getKey()), props);
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
