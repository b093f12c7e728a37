/* Stand-in for FTB Library's Color4I: an RGBA color that can fill a rectangle. */
package dev.ftb.mods.ftblibrary.icon;

import net.minecraft.class_332;

/**
 * Final and not an Icon here, unlike FTB Library's Color4I.
 */
public final class Color4I {

    public static final Color4I WHITE = new Color4I(0xFFFFFFFF);
    public static final Color4I BLACK = new Color4I(0xFF000000);

    private final int argb;

    private Color4I(int argb) {
        this.argb = argb;
    }

    /** An opaque color. */
    public static Color4I rgb(int rgb) {
        return new Color4I(0xFF000000 | rgb);
    }

    public Color4I withAlpha(int alpha) {
        return new Color4I((alpha & 0xFF) << 24 | argb & 0xFFFFFF);
    }

    public int alphai() {
        return argb >>> 24;
    }

    public int rgba() {
        return argb;
    }

    public void draw(class_332 graphics, int x, int y, int width, int height) {
        graphics.method_25294(x, y, x + width, y + height, argb);
    }
}
