/*
 * Parses the hexadecimal colors of a theme for JsonSection.color: stripped, an optional leading #,
 * and only the low 24 bits kept.
 */
package com.miteria.quests_customizer.logic;

import java.util.OptionalInt;

/** Hexadecimal RGB colors such as {@code #F1A01E}. */
public final class HexColor {

    private HexColor() {}

    /** The RGB value of a hexadecimal color with an optional leading #, empty if it is not valid. */
    public static OptionalInt parseRgb(String value) {
        if (value == null) {
            return OptionalInt.empty();
        }
        String hex = value.strip();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        try {
            return OptionalInt.of(Integer.parseUnsignedInt(hex, 16) & 0xFFFFFF);
        } catch (NumberFormatException e) {
            return OptionalInt.empty();
        }
    }
}
