// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", type.name());
        // The amount is always written; Bukkit omits it when it is 1.
        result.put("amount", amount);
        return result;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        return new ItemStack(Material.valueOf((String) args.get("type")), (Integer) args.get("amount"));
    }
}
