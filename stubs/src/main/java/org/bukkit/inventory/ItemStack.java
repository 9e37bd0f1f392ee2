// Stand-in for Bukkit's ItemStack: only what the Dantiao plug-in calls, for the console server in stubs/.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** Type id, amount, durability and meta. equals compares all four. */
public class ItemStack {
    /**
     * Fixed once built, unlike Bukkit's stack, which has setType, setAmount and setDurability.
     */
    private final int typeId;
    private final int amount;
    private final short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(int typeId, int amount) {
        this(typeId, amount, (short) 0);
    }

    public ItemStack(int typeId, int amount, short durability) {
        this.typeId = typeId;
        this.amount = amount;
        this.durability = durability;
    }

    public ItemStack(Material type, int amount) {
        this(type.getId(), amount);
    }

    public int getTypeId() {
        return typeId;
    }

    /** null for an id the stand-in's Material has no constant for. */
    public Material getType() {
        return Material.getMaterial(typeId);
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }

    /** A copy, never null; change it and call setItemMeta to apply. */
    public ItemMeta getItemMeta() {
        // Bukkit gives null here for AIR.
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? new ItemMeta() : itemMeta.clone();
        // Always true here; Bukkit returns false when the meta does not suit the item's type.
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(typeId, amount, durability);
        copy.meta = meta.clone();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) {
            return false;
        }
        ItemStack s = (ItemStack) o;
        return typeId == s.typeId && amount == s.amount && durability == s.durability && meta.equals(s.meta);
    }

    @Override
    public int hashCode() {
        return ((typeId * 31 + amount) * 31 + durability) * 31 + meta.hashCode();
    }

    /** The map written to YAML: "==", type, amount, damage, display-name, lore, enchants. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Bukkit's serialize leaves "==" to ConfigurationSerialization, omits an amount of 1,
        // always writes the type by name and nests name, lore and enchantments under "meta".
        map.put("==", "ItemStack");
        Material type = getType();
        map.put("type", type == null ? (Object) typeId : type.name());
        map.put("amount", amount);
        if (durability != 0) {
            map.put("damage", (int) durability);
        }
        if (meta.getDisplayName() != null) {
            map.put("display-name", meta.getDisplayName());
        }
        if (meta.getLore() != null) {
            map.put("lore", meta.getLore());
        }
        if (!meta.getEnchants().isEmpty()) {
            Map<String, Object> enchants = new LinkedHashMap<String, Object>();
            for (Map.Entry<Enchantment, Integer> e : meta.getEnchants().entrySet()) {
                enchants.put(e.getKey().getName(), e.getValue());
            }
            map.put("enchants", enchants);
        }
        return map;
    }

    /** The stack a serialize() map describes. */
    public static ItemStack deserialize(Map<String, Object> map) {
        // Reads only the flat keys this serialize writes, not Bukkit's nested "meta" entry.
        Object type = map.get("type");
        int id = type instanceof Number ? ((Number) type).intValue() : Material.valueOf(String.valueOf(type)).getId();
        int amount = map.get("amount") instanceof Number ? ((Number) map.get("amount")).intValue() : 1;
        short damage = map.get("damage") instanceof Number ? ((Number) map.get("damage")).shortValue() : 0;
        ItemStack item = new ItemStack(id, amount, damage);
        ItemMeta meta = item.getItemMeta();
        if (map.get("display-name") != null) {
            meta.setDisplayName(String.valueOf(map.get("display-name")));
        }
        if (map.get("lore") instanceof List) {
            List<String> lore = new ArrayList<String>();
            for (Object line : (List<?>) map.get("lore")) {
                lore.add(String.valueOf(line));
            }
            meta.setLore(lore);
        }
        if (map.get("enchants") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) map.get("enchants")).entrySet()) {
                Enchantment ench = Enchantment.getByName(String.valueOf(e.getKey()));
                if (ench != null && e.getValue() instanceof Number) {
                    meta.addEnchant(ench, ((Number) e.getValue()).intValue(), true);
                }
            }
        }
        item.setItemMeta(meta);
        return item;
    }
}
