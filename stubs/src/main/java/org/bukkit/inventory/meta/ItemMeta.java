// Stand-in for Bukkit's ItemMeta: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** Display name, lore and enchantments of an item stack. */
public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

    /** null when unset. */
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    /** A copy; null when unset. */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<String>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<String>(lore);
    }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    /** A copy of the enchantments and their levels. */
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<Enchantment, Integer>(enchants);
    }

    @Override
    public ItemMeta clone() {
        ItemMeta m = new ItemMeta();
        m.displayName = displayName;
        m.setLore(lore);
        m.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
        return m;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemMeta)) {
            return false;
        }
        ItemMeta m = (ItemMeta) o;
        return eq(displayName, m.displayName) && eq(lore, m.lore) && enchants.equals(m.enchants);
    }

    @Override
    public int hashCode() {
        return (displayName == null ? 0 : displayName.hashCode()) * 31 * 31
                + (lore == null ? 0 : lore.hashCode()) * 31 + enchants.hashCode();
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
