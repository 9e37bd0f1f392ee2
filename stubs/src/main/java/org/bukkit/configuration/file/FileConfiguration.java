// Stand-in for Bukkit's FileConfiguration: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Values in nested LinkedHashMaps with String keys, reached by dotted paths ("a.b.c"). A key absent here is
 * looked up in the defaults, if set. Methods are synchronized: the plug-in's Timer threads use the same files.
 */
public abstract class FileConfiguration {
    private final Map<String, Object> root = new LinkedHashMap<String, Object>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private FileConfiguration defaults;

    public FileConfigurationOptions options() {
        return options;
    }

    /** Consulted for absent keys; written by save when options().copyDefaults() is true. */
    public synchronized void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /** The value at path (a section is a Map), else the default's, else null. */
    public synchronized Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.", -1)) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** Sets path, making parent sections; null removes the key with its subkeys. */
    @SuppressWarnings("unchecked")
    public synchronized void set(String path, Object value) {
        String[] keys = path.split("\\.", -1);
        Map<String, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = map.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new LinkedHashMap<String, Object>();
                map.put(keys[i], next);
            }
            map = (Map<String, Object>) next;
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], copy(value, false));
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** Any value as text by toString; null when absent. */
    public String getString(String path) {
        Object v = get(path);
        return v == null ? null : v.toString();
    }

    /** A number, truncated to int; 0 otherwise. */
    public int getInt(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object v = get(path);
        return v instanceof Boolean && (Boolean) v;
    }

    /** A fresh mutable list of the scalar entries as text; empty when absent or not a list. */
    public List<String> getStringList(String path) {
        Object v = get(path);
        List<String> list = new ArrayList<String>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o != null && !(o instanceof Map) && !(o instanceof List) && !(o instanceof ItemStack)) {
                    list.add(o.toString());
                }
            }
        }
        return list;
    }

    public ItemStack getItemStack(String path) {
        Object v = get(path);
        return v instanceof ItemStack ? (ItemStack) v : null;
    }

    /** Writes saveToString() as UTF-8, making the parent folders. */
    public void save(File file) throws IOException {
        String data = saveToString();
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    /** A deep copy for writing: items as maps, and the defaults' missing keys when copyDefaults is on. */
    @SuppressWarnings("unchecked")
    protected synchronized Map<String, Object> valuesForSave() {
        Map<String, Object> out = (Map<String, Object>) copy(root, true);
        if (options.copyDefaults() && defaults != null) {
            merge(out, defaults.valuesForSave());
        }
        return out;
    }

    /** Replaces everything with the loaded map. */
    protected synchronized void replaceValues(Map<?, ?> values) {
        root.clear();
        for (Map.Entry<?, ?> e : values.entrySet()) {
            root.put(String.valueOf(e.getKey()), copy(e.getValue(), false));
        }
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            Object mine = into.get(e.getKey());
            if (mine == null) {
                into.put(e.getKey(), e.getValue());
            } else if (mine instanceof Map && e.getValue() instanceof Map) {
                merge((Map<String, Object>) mine, (Map<String, Object>) e.getValue());
            }
        }
    }

    /**
     * A deep copy with String keys. Kept (forSave false): a map with "==: ItemStack" becomes an ItemStack, stacks
     * are copied. Written (forSave true): stacks become their serialize() maps.
     */
    private static Object copy(Object v, boolean forSave) {
        if (v instanceof ItemStack) {
            return forSave ? ((ItemStack) v).serialize() : ((ItemStack) v).clone();
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                m.put(String.valueOf(e.getKey()), copy(e.getValue(), forSave));
            }
            Object kind = m.get("==");
            return !forSave && ("ItemStack".equals(kind) || "org.bukkit.inventory.ItemStack".equals(kind))
                    ? ItemStack.deserialize(m) : m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<Object>();
            for (Object o : (List<?>) v) {
                l.add(copy(o, forSave));
            }
            return l;
        }
        return v;
    }
}
