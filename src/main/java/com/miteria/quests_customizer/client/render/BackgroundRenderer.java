/*
 * Draws the quest screen and sidebar backgrounds from textures the active theme names, and falls
 * back to the caller's original drawing when none resolves. A chapter's own background takes
 * priority over the theme default. Each path is resolved once into an id plus its pixel size and
 * cached, with failures cached as empty. The reload listener empties that shared static cache, and
 * draw tiles the texture across the target rectangle at the theme's opacity.
 */
package com.miteria.quests_customizer.client.render;

import com.miteria.quests_customizer.QuestsCustomizer;
import com.miteria.quests_customizer.config.ActiveTheme;
import com.miteria.quests_customizer.config.QuestTheme;
import com.miteria.quests_customizer.logic.BackgroundTiling;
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
import net.minecraft.class_3298;
import net.minecraft.class_332;

/**
 * Quest screen background rendering from the active theme's textures.
 */
public final class BackgroundRenderer {

    /**
     * A full-strength RGB multiplier, so only alpha changes the texture's look. It is also used to
     * reset the shader color afterwards.
     */
    private static final float NO_TINT = 1.0f;

    /**
     * The pixel size is read from the image file and feeds both the tiling offsets and the size
     * arguments of each tile draw.
     */
    private record BackgroundTexture(class_2960 id, int width, int height) {}

    /**
     * Keyed by the raw path string. An empty value records a failed load, so a missing or broken
     * file is warned about once rather than every frame, until clearCache runs.
     */
    private static final Map<String, Optional<BackgroundTexture>> TEXTURES = new HashMap<>();

    private BackgroundRenderer() {}

    /** Draws the themed background, or the original one when no texture applies. */
    public static void drawScreenBackground(Chapter chapter, class_332 graphics,
                                            int x, int y, int width, int height, Runnable original) {
        Optional<BackgroundTexture> texture = textureFor(chapter);
        if (texture.isEmpty()) {
            original.run();
            return;
        }
        draw(texture.get(), graphics, x, y, width, height);
    }

    /** The sidebar fill, unless themed sidebars with a background texture apply. */
    public static void drawSidebarFill(Chapter chapter, Runnable original) {
        // Nothing is drawn here. The original fill is skipped only when sidebars are themed and a
        // texture resolves, so the themed screen background shows through.
        if (!ActiveTheme.get().background().sidebars() || textureFor(chapter).isEmpty()) {
            original.run();
        }
    }

    public static void clearCache() {
        TEXTURES.clear();
    }

    private static void draw(BackgroundTexture texture, class_332 graphics,
                             int x, int y, int width, int height) {
        QuestTheme.Background background = ActiveTheme.get().background();
        // A zero or negative area, or an opacity at or below zero, draws nothing and leaves the
        // render state untouched.
        if (width <= 0 || height <= 0 || background.opacity() <= 0) {
            return;
        }
        BackgroundTiling tiling = background.tiling(x, y, texture.width(), texture.height());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(NO_TINT, NO_TINT, NO_TINT, background.opacity());
        graphics.method_44379(x, y, x + width, y + height);
        // Tiles step by the tiling's tile size from its start offsets until they reach the far
        // edge, so the last column and row can overrun. For example, with x=10, width=100,
        // startX=0 and tileWidth=64, columns are drawn at 0 and 64.
        for (int tileX = tiling.startX(); tileX < x + width; tileX += tiling.tileWidth()) {
            for (int tileY = tiling.startY(); tileY < y + height; tileY += tiling.tileHeight()) {
                // The UV origin is 0,0, and the texture's full pixel size is passed both as the
                // region and as the texture size, with the tile size as the target.
                graphics.method_25293(texture.id(), tileX, tileY, tiling.tileWidth(), tiling.tileHeight(),
                        0.0f, 0.0f, texture.width(), texture.height(),
                        texture.width(), texture.height());
            }
        }
        graphics.method_44380();
        // Restores the opaque white shader color and disables blending so that later draws are not
        // faded by the theme opacity.
        RenderSystem.setShaderColor(NO_TINT, NO_TINT, NO_TINT, NO_TINT);
        RenderSystem.disableBlend();
    }

    /**
     * The chapter lookup uses both the chapter's id and its filename. If a chapter texture fails
     * to load, this falls through to the default texture, not to the original drawing. A null
     * chapter goes straight to the default.
     */
    private static Optional<BackgroundTexture> textureFor(Chapter chapter) {
        QuestTheme theme = ActiveTheme.get();
        if (chapter != null) {
            Optional<BackgroundTexture> chapterTexture =
                    theme.chapterBackground(chapter.id, chapter.getFilename())
                            .flatMap(BackgroundRenderer::texture);
            if (chapterTexture.isPresent()) {
                return chapterTexture;
            }
        }
        return theme.background().defaultTexture().flatMap(BackgroundRenderer::texture);
    }

    private static Optional<BackgroundTexture> texture(String path) {
        return TEXTURES.computeIfAbsent(path, BackgroundRenderer::load);
    }

    private static Optional<BackgroundTexture> load(String path) {
        // A null id is treated as an unparseable path and is cached as empty.
        class_2960 id = class_2960.method_12829(path);
        if (id == null) {
            QuestsCustomizer.LOGGER.warn("Background texture {} is not a valid resource id", path);
            return Optional.empty();
        }
        Optional<class_3298> resource =
                class_310.method_1551().method_1478().method_14486(id);
        if (resource.isEmpty()) {
            QuestsCustomizer.LOGGER.warn("Background texture {} was not found in any resource pack", path);
            return Optional.empty();
        }
        // Try-with-resources closes both the stream and the decoded image. Only the width and
        // height are kept, because drawing goes through the id.
        try (InputStream stream = resource.get().method_14482();
             class_1011 image = class_1011.method_4309(stream)) {
            return Optional.of(new BackgroundTexture(id, image.method_4307(), image.method_4323()));
        } catch (IOException e) {
            QuestsCustomizer.LOGGER.warn("Background texture {} could not be read: {}", path, e.getMessage());
            return Optional.empty();
        }
    }
}
