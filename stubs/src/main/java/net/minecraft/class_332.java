/*
 * Stand-in for Minecraft's DrawContext (intermediary class_332). It plays the renderer: every draw
 * is printed as one line, with the shader color that RenderSystem holds at that moment; a texture
 * that no resource pack has is marked missing.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.PrintStream;
import java.util.Locale;

public class class_332 {

    private final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    /** Enables a scissor rectangle. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        out.printf("scissor %d,%d to %d,%d%n", x1, y1, x2, y2);
    }

    /** Disables the scissor rectangle. */
    public void method_44380() {
        out.println("scissor off");
    }

    /** Draws a texture region scaled to the target size. */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        float[] color = RenderSystem.getShaderColor();
        boolean missing = class_310.method_1551().method_1478().method_14486(texture).isEmpty();
        out.printf(Locale.ROOT, "texture %s at %d,%d size %dx%d uv %.0f,%.0f region %dx%d of %dx%d color %06x alpha %d%s%n",
                texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight,
                rgb(color), Math.round(color[3] * 255), missing ? " (missing texture)" : "");
    }

    /** Draws a texture region unscaled. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        method_25293(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    /** Fills a rectangle with an ARGB color. */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        out.printf("fill %d,%d to %d,%d color %08x%n", x1, y1, x2, y2, argb);
    }

    /** Plays the text renderer: prints a text and each letter's color ("-" for none). */
    public void drawText(class_2561 text, int x, int y) {
        StringBuilder letters = new StringBuilder();
        text.method_30937().accept((index, style, codePoint) -> {
            letters.append(' ').appendCodePoint(codePoint).append('=')
                    .append(style.color == null ? "-" : String.format("%06x", style.color));
            return true;
        });
        out.printf("text \"%s\" at %d,%d letters%s%n", text.getString(), x, y, letters);
    }

    /** Plays FTB Quests' line drawing: a line of an ARGB color and a thickness. */
    public void drawLine(String from, String to, int argb, double thickness) {
        out.printf(Locale.ROOT, "line %s -> %s color %08x thickness %.2f%n", from, to, argb, thickness);
    }

    /** A line of the frame's outline, such as the widget being drawn. */
    public void note(String note) {
        out.println(note);
    }

    private static int rgb(float[] color) {
        return Math.round(color[0] * 255) << 16 | Math.round(color[1] * 255) << 8 | Math.round(color[2] * 255);
    }
}
