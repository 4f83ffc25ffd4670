package bridaria.com.enums;

// DragonListener toma ordinal() - 1 para DROP_TOP_1..3: no cambiar el orden.
public enum Drop {
    /**
     * PLACE_BLOCK is ordinal 0, so DROP_TOP_1 maps to index 0.
     */
    PLACE_BLOCK, DROP_TOP_1, DROP_TOP_2, DROP_TOP_3, DROP_FINAL_KILL
}
