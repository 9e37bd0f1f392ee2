// Stand-in for Bukkit's YamlConfiguration: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

/**
 * YAML over SnakeYAML: block style, indent 2, lists indented under their key, every value on one line (no
 * splitting; text with line breaks double-quoted), so only top-level keys start at column 0. An empty
 * configuration saves as an empty file.
 */
public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        Map<String, Object> values = valuesForSave();
        if (values.isEmpty()) {
            return "";
        }
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setIndent(2);
        o.setIndicatorIndent(2);
        o.setIndentWithIndicator(true);
        o.setSplitLines(false);
        o.setWidth(Integer.MAX_VALUE);
        return new Yaml(new OneLineRepresenter(o), o).dump(values);
    }

    /** Empty when the file is missing; a file that is not valid YAML is reported on System.err and loads empty. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                System.err.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = reader.read(buf)) > 0;) {
                sb.append(buf, 0, n);
            }
            reader.close();
            config.load(sb.toString());
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load configuration from reader: " + e);
        }
        return config;
    }

    private void load(String text) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(text);
        if (loaded instanceof Map) {
            replaceValues((Map<?, ?>) loaded);
        } else if (loaded != null) {
            throw new IllegalArgumentException("top level is not a map");
        }
    }

    /** Writes text containing a line break double-quoted with escapes instead of as a literal block. */
    private static final class OneLineRepresenter extends Representer {
        OneLineRepresenter(DumperOptions options) {
            super(options);
            final Represent plain = representers.get(String.class);
            representers.put(String.class, new Represent() {
                public Node representData(Object data) {
                    String text = data.toString();
                    return text.indexOf('\n') < 0 && text.indexOf('\r') < 0 ? plain.representData(data)
                            : representScalar(Tag.STR, text, DumperOptions.ScalarStyle.DOUBLE_QUOTED);
                }
            });
        }
    }
}
