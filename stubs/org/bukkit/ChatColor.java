// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, MAGIC, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    public boolean isColor() {
        return ordinal() < MAGIC.ordinal();
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // The letter keeps its case here; Bukkit lowercases it.
        return textToTranslate.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-FK-ORXa-fk-orx])", "\u00A7");
    }
}
