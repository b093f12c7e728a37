/*
 * Replaces FTB quest shape icons with textures named by the theme and tints them for hover, lock
 * and selection. getIcon returns null whenever the shape is left to FTB, resolves completion from
 * the screen's team data, and caches the chosen icon per shape id and suffix until clearCache.
 */
package com.miteria.quests_customizer;

import com.miteria.quests_customizer.mixin.QuestScreenAccessor;
import com.miteria.quests_customizer.mixin.QuestShapeAccessor;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.icon.ImageIcon;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestShape;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class QuestShapeRenderer {
    /** The ImageIcon draw call FTB uses to draw quest shapes */
    public static final String ICON_DRAW = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V";

    private static final Map<String, Optional<ImageIcon>> ICONS = new HashMap<>();

    private QuestShapeRenderer() {
    }

    public static ImageIcon getIcon(String shape, Quest quest, QuestScreen questScreen) {
        var shapes = QuestTheme.current().shapes;
        // With no texture pattern or no enabled shapes, no shape is replaced.
        if (shapes.texture == null || shapes.enabled.isEmpty()) {
            return null;
        }

        String id = ((QuestShapeAccessor) QuestShape.get(shape)).quests_customizer$getId();
        if (id == null || !shapes.enabled.contains(id)) {
            return null;
        }

        var teamData = getTeamData(questScreen);
        // Without team data, quests count as incomplete and use the plain texture name.
        boolean completed = teamData != null && teamData.isCompleted(quest);
        String suffix = completed ? shapes.completedSuffix : "";

        // A missing texture is cached as empty too, so later frames return null without looking up
        // the resource again.
        return ICONS.computeIfAbsent(id + suffix, key -> loadIcon(shapes, id, suffix)).orElse(null);
    }

    /** Lightens the shape while it is hovered */
    public static void drawHoverOverlay(ImageIcon icon, class_332 context, int x, int y, int w, int h) {
        var shapes = QuestTheme.current().shapes;
        icon.withColor(Color4I.WHITE.withAlpha(shapes.hoverAlpha)).draw(context, x, y, w, h);
    }

    public static void drawLockOverlay(ImageIcon icon, class_332 context, int x, int y, int w, int h) {
        var shapes = QuestTheme.current().shapes;
        icon.withColor(Color4I.BLACK.withAlpha(shapes.lockAlpha)).draw(context, x, y, w, h);
    }

    public static void drawSelectionOverlay(ImageIcon icon, class_332 context, int x, int y, int w, int h) {
        // The alpha pulses between 0 and 100 following a sine wave, one full pulse about every
        // 2094 ms.
        int alpha = (int) (50d + Math.sin(System.currentTimeMillis() * 0.003d) * 50d);
        icon.withColor(Color4I.WHITE.withAlpha(alpha)).draw(context, x, y, w, h);
    }

    public static void clearCache() {
        ICONS.clear();
    }

    /** Loads the shape png (falls back to the configured fallback one). */
    private static Optional<ImageIcon> loadIcon(QuestTheme.Shapes shapes, String id, String suffix) {
        // The alias only renames the texture; the completed suffix is appended after it, so an
        // alias "round" with suffix "_completed" gives "round_completed".
        String name = shapes.aliases.getOrDefault(id, id) + suffix;

        class_2960 texture = textureId(shapes, name);
        if (texture != null && hasTexture(texture)) {
            return Optional.of(new ImageIcon(texture));
        }

        if (shapes.fallback == null) {
            return Optional.empty();
        }

        class_2960 fallback = textureId(shapes, shapes.fallback + suffix);
        // Unlike the shape's own texture, the fallback is not checked for existence before being
        // used.
        return fallback == null ? Optional.empty() : Optional.of(new ImageIcon(fallback));
    }

    private static class_2960 textureId(QuestTheme.Shapes shapes, String name) {
        // Returns null when the substituted string is not a valid id.
        return class_2960.method_12829(shapes.texture.replace("{shape}", name));
    }

    private static boolean hasTexture(class_2960 texture) {
        return class_310.method_1551().method_1478().method_14486(texture).isPresent();
    }

    /** The screen's own team data, or the local player's when it isn't set yet */
    private static TeamData getTeamData(QuestScreen questScreen) {
        var file = ((QuestScreenAccessor) questScreen).quests_customizer$getFile();
        TeamData teamData = file.selfTeamData;
        // selfTeamData can be unset while the screen opens; then the local player's team data is
        // fetched, and created if needed.
        if (teamData == null) {
            var client = class_310.method_1551();
            if (client.field_1724 != null) {
                teamData = file.getOrCreateTeamData(client.field_1724);
            }
        }
        return teamData;
    }
}
