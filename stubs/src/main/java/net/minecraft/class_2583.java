/* Stand-in for Minecraft's Style (intermediary class_2583), of which only the color is kept. */
package net.minecraft;

public final class class_2583 {

    /** No style. */
    public static final class_2583 field_24360 = new class_2583(null);

    /** RGB, or null when unset. */
    final Integer color;

    private class_2583(Integer color) {
        this.color = color;
    }

    /** The same style with an RGB color. */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF);
    }

    /** This style under a parent's: what this one leaves unset comes from the parent. */
    class_2583 under(class_2583 parent) {
        return color != null ? this : parent;
    }
}
