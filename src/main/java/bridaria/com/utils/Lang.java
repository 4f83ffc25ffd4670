/*
 * Adds a getString that, on request, turns & codes and then &#RRGGBB codes into chat colors.
 */
package bridaria.com.utils;

import org.bukkit.configuration.file.YamlConfiguration;

public class Lang extends YamlConfiguration {

    public String getString(String path, boolean colorize) {
        String texto = getString(path);
        return colorize ? Utils.translateHexColorCodes(Utils.colorize(texto)) : texto;
    }
}
