package com.miteria.quests_customizer;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ftb.mods.ftbquests.quest.Chapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Paints the chapter background behind the quest map and on its sidebars. A chapter can name
 * its own background; every chapter falls back to the default one.
 */
public class QuestBackgroundRenderer {

    // Present is cached, absent means "no such texture" so we don't ask Minecraft for it again
    private static final Map<String, Optional<class_2960>> TEXTURES = new HashMap<>();
    // Png width and height, read once per texture
    private static final Map<class_2960, int[]> TEXTURE_SIZES = new HashMap<>();

    /** Draws the background over the quest area. False if none is configured. */
    public static boolean drawBackground(Chapter chapter, class_332 context, int x, int y, int w, int h) {
        class_2960 texture = resolveBackground(chapter);
        if (texture == null) {
            return false;
        }

        var bg = QuestTheme.current().background;
        int sidebar = bg.sidebarWidth;
        // Without sidebars, or when the area is no wider than two sidebars, the whole area gets
        // the background.
        if (bg.sidebars && w > sidebar * 2) {
            // Leave both sidebars free, they are drawn on their own.
            draw(texture, context, x + sidebar, y, w - sidebar * 2, h);
        } else {
            draw(texture, context, x, y, w, h);
        }

        return true;
    }

    /** Draws the background on a sidebar. False if sidebars are off or no background is configured. */
    public static boolean drawSidebar(Chapter chapter, class_332 context, int x, int y, int w, int h) {
        if (!QuestTheme.current().background.sidebars) {
            return false;
        }
        // A chapter override wins over the default texture, same as the main area.
        class_2960 texture = resolveBackground(chapter);
        if (texture == null) {
            return false;
        }

        draw(texture, context, x, y, w, h);
        return true;
    }

    /** Call it on theme reload. */
    public static void clearCache() {
        TEXTURES.clear();
        TEXTURE_SIZES.clear();
    }

    /** Tiles the texture over the given area, each png pixel drawn at the theme's scale. */
    private static void draw(class_2960 texture, class_332 context, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }

        var bg = QuestTheme.current().background;
        // Keep the opacity within [0, 1]
        float alpha = Math.max(0f, Math.min(1f, bg.opacity));
        if (alpha <= 0f) {
            return;
        }

        // The size is cached per texture until clearCache, so a changed png keeps its old size
        // until the next theme reload.
        int[] size = TEXTURE_SIZES.computeIfAbsent(texture, QuestBackgroundRenderer::loadTextureSize);
        float scale = Math.max(bg.scale, 0.01f); // Avoid zero or negative scales
        // At least one pixel per tile, otherwise the loops below would never advance. A 64 px png
        // at scale 1.5 gives 96 px tiles.
        int tileWidth = Math.max(1, Math.round(size[0] * scale));
        int tileHeight = Math.max(1, Math.round(size[1] * scale));

        // Starting point of the tiling, it can lie left of and above the area
        double startX = x - positiveModulo(bg.offsetX, tileWidth);
        double startY = y - positiveModulo(bg.offsetY, tileHeight);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);

        // Clip to the area so tiles that start before it or run past it are cut off.
        context.method_44379(x, y, x + w, y + h);
        // Tile the texture across the clipped area
        for (double drawX = startX; drawX < x + w; drawX += tileWidth) {
            for (double drawY = startY; drawY < y + h; drawY += tileHeight) {
                context.method_25293(texture, (int) Math.floor(drawX), (int) Math.floor(drawY), tileWidth, tileHeight, 0, 0, size[0], size[1], size[0], size[1]);
            }
        }

        // Disable the scissor and reset the shader color before leaving, or later gui drawing
        // would be clipped and faded too.
        context.method_44380();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /** Whatever texture the map should be drawn with, null if nothing is configured. */
    private static class_2960 resolveBackground(Chapter chapter) {
        var theme = QuestTheme.current();
        var chapterTheme = theme.chapter(chapter);
        if (chapterTheme != null) {
            var texture = resolveTexture(chapterTheme.background);
            if (texture != null) {
                return texture;
            }
        }

        return resolveTexture(theme.background.texture);
    }

    private static class_2960 resolveTexture(String path) {
        if (path == null || path.isBlank()) {
            return null;
        }

        // Missing textures are cached as empty, so a bad path costs one lookup until clearCache
        // runs.
        return TEXTURES.computeIfAbsent(path, key -> {
            class_2960 texture = class_2960.method_12829(key.strip());
            if (texture != null && !class_310.method_1551().method_1478().method_14486(texture).isEmpty()) {
                return Optional.of(texture);
            }
            return Optional.empty();
        }).orElse(null);
    }

    /** Returns [width, height] of the png, 256x256 if it can't be read */
    private static int[] loadTextureSize(class_2960 texture) {
        var resource = class_310.method_1551().method_1478().method_14486(texture);
        if (resource.isEmpty()) {
            return new int[]{256, 256};
        }

        // Both the stream and the native image are closed here; only the size is kept.
        try (InputStream input = resource.get().method_14482();
             class_1011 image = class_1011.method_4309(input)) {
            return new int[]{image.method_4307(), image.method_4323()};
        } catch (IOException e) {
            return new int[]{256, 256};
        }
    }

    /* Euclidian modulo. Java´s % could return negative values */
    private static double positiveModulo(float value, int modulus) {
        // For example -10 % 64 is -10 in Java, corrected to 54.
        double mod = value % modulus;
        return mod < 0 ? mod + modulus : mod;
    }
}
