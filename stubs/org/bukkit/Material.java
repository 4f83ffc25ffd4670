// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    AIR(true), DRAGON_EGG(true), DIAMOND(false), NETHER_STAR(false);

    private final boolean block;

    Material(boolean block) { this.block = block; }

    public boolean isBlock() { return block; }

    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit, non-word characters are not stripped.
            return valueOf(name.toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
