/* Stand-in for FTB Library's ImageIcon: a texture drawn with a tint. */
package dev.ftb.mods.ftblibrary.icon;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Not an Icon here, unlike FTB Library's ImageIcon.
 */
public final class ImageIcon {

    public final class_2960 texture;
    private final Color4I color;

    public ImageIcon(class_2960 texture) {
        this(texture, Color4I.WHITE);
    }

    private ImageIcon(class_2960 texture, Color4I color) {
        this.texture = texture;
        this.color = color;
    }

    public ImageIcon withColor(Color4I color) {
        return new ImageIcon(texture, color);
    }

    public void draw(class_332 graphics, int x, int y, int width, int height) {
        int argb = color.rgba();
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f, color.alphai() / 255f);
        graphics.method_25290(texture, x, y, 0, 0, width, height, width, height);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.disableBlend();
    }
}
