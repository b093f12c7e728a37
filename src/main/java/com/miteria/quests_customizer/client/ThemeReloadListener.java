/*
 * Rebuilds the active theme on every resource reload. It collects theme sources from the resource
 * manager, merges them into one JSON object, reads that into a theme and installs it. It then
 * empties the background and shape-icon caches so that textures are looked up again for the new
 * theme and packs. Problems found while collecting and reading go to the mod logger as warnings.
 */
package com.miteria.quests_customizer.client;

import com.miteria.quests_customizer.QuestsCustomizer;
import com.miteria.quests_customizer.client.render.BackgroundRenderer;
import com.miteria.quests_customizer.client.render.QuestShapeIcons;
import com.miteria.quests_customizer.config.ActiveTheme;
import com.miteria.quests_customizer.config.ThemeFile;
import com.miteria.quests_customizer.config.ThemeReader;
import com.miteria.quests_customizer.config.ThemeSources;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

public class ThemeReloadListener implements SimpleSynchronousResourceReloadListener {

    /**
     * The quests_customizer:theme identifier, returned by getFabricId to name this listener.
     */
    private static final class_2960 ID =
            new class_2960(QuestsCustomizer.MOD_ID, "theme");

    @Override
    public class_2960 getFabricId() {
        return ID;
    }

    @Override
    public void method_14491(class_3300 resourceManager) {
        JsonObject merged = ThemeFile.merge(
                ThemeSources.collect(resourceManager, QuestsCustomizer.LOGGER::warn));
        ActiveTheme.install(ThemeReader.read(merged, QuestsCustomizer.LOGGER::warn));
        // The caches are cleared after the new theme is installed because both renderers key
        // entries only by path or shape id. A stale entry would otherwise keep serving a texture
        // resolved before the reload.
        BackgroundRenderer.clearCache();
        QuestShapeIcons.clearCache();
    }
}
