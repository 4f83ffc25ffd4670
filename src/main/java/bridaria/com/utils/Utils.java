/*
 * Static, stateless chat helpers: legacy & colors, &#RRGGBB hex colors, pixel-based centering and
 * optional PlaceholderAPI substitution.
 */
package bridaria.com.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Utils {
    private static final Pattern HEX = Pattern.compile("&#([A-Fa-f0-9]{6})");
    // Mitad del chat en pixeles.
    private static final int CENTRO_CHAT = 154;

    public static String colorize(String texto) {
        return ChatColor.translateAlternateColorCodes('&', texto);
    }

    /**
     * Each &# followed by six hex digits becomes the matching Bungee ChatColor. Text with no match
     * comes back unchanged.
     */
    public static String translateHexColorCodes(String texto) {
        Matcher matcher = HEX.matcher(texto);
        StringBuilder resultado = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(resultado, net.md_5.bungee.api.ChatColor.of("#" + matcher.group(1)).toString());
        }
        return matcher.appendTail(resultado).toString();
    }

    // Cada letra mide 6 pixeles (7 en negrita) y cada espacio 4; los codigos de color no ocupan.
    public static void sendCenteredMessage(Player player, String mensaje) {
        // Worked example: Hola measures 4 × 6 = 24 px, so padding starts at 12 and adds one space
        // per 4 px below 154, which gives 36 spaces.
        int ancho = 0;
        boolean codigo = false;
        boolean negrita = false;
        for (char c : mensaje.toCharArray()) {
            // The section sign opens a code, and the next character is used up as that code. Only
            // l or L turns bold on; any other code turns it off.
            if (c == '\u00A7') {
                codigo = true;
            } else if (codigo) {
                codigo = false;
                negrita = c == 'l' || c == 'L';
            } else {
                ancho += c == ' ' ? 4 : negrita ? 7 : 6;
            }
        }
        StringBuilder relleno = new StringBuilder();
        for (int px = ancho / 2; px < CENTRO_CHAT; px += 4) {
            relleno.append(' ');
        }
        player.sendMessage(relleno + mensaje);
    }

    public static String setPAPI(Player player, String texto) {
        // If PlaceholderAPI is not enabled, the text comes back as given.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return PlaceholderAPI.setPlaceholders(player, texto);
        }
        return texto;
    }
}
