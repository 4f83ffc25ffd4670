// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
