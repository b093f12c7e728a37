/*
 * Replaces FTB Quests' quest-shape drawing with theme textures. Each hook resolves an icon from
 * the shape and the local team's completion state, then draws it plain or tinted for the lock,
 * hover and selection overlays. When the theme does not cover the shape or no file is found, the
 * hook runs the original drawing instead. Icons are cached per shape id in two maps, one per
 * completion state, and the reload listener empties both.
 */
package com.miteria.quests_customizer.client.render;

import com.miteria.quests_customizer.QuestsCustomizer;
import com.miteria.quests_customizer.config.ActiveTheme;
import com.miteria.quests_customizer.config.QuestTheme;
import com.miteria.quests_customizer.mixin.client.QuestShapeAccessor;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.icon.ImageIcon;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestShape;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Quest shape icon rendering. Mirrors {@link BackgroundRenderer}: textures are
 * looked up once from the resource manager and cached, with missing files
 * falling back to FTB's own drawing.
 */
public final class QuestShapeIcons {

    // Selection highlight pulse: one full sine cycle per ~2 s, alpha 0 to 100.
    private static final double SELECTION_PULSE_FREQUENCY = 0.003;
    /**
     * For example, when the sine is 0.5 the alpha is 0.5 × 50 + 50 = 75, and at the trough it is
     * 0.
     */
    private static final double SELECTION_PULSE_AMPLITUDE = 50.0;

    /**
     * Kept separate from COMPLETED_ICONS because one shape id can resolve to different files
     * depending on completion. Both maps store empty results, so a missing texture is logged once
     * per state until clearCache runs.
     */
    private static final Map<String, Optional<ImageIcon>> PLAIN_ICONS = new HashMap<>();
    private static final Map<String, Optional<ImageIcon>> COMPLETED_ICONS = new HashMap<>();

    private QuestShapeIcons() {}

    /** The shape base, choosing the file by completion. */
    public static void drawBase(String shape, Quest quest, class_332 graphics,
                                int x, int y, int width, int height, Runnable original) {
        Optional<ImageIcon> icon = iconFor(shape, quest);
        if (icon.isEmpty()) {
            original.run();
            return;
        }
        icon.get().draw(graphics, x, y, width, height);
    }

    /** Skips the original layer when a custom icon applies. */
    public static void skipLayer(String shape, Quest quest, Runnable original) {
        // Draws nothing itself. When an icon resolves, the original layer is simply omitted.
        if (iconFor(shape, quest).isEmpty()) {
            original.run();
        }
    }

    /** A pulsing white overlay when the theme themes the shape. */
    public static void drawSelection(String shape, Quest quest, class_332 graphics,
                                     int x, int y, int width, int height, Runnable original) {
        // Driven by wall-clock milliseconds, so every selected shape pulses in phase regardless of
        // frame rate. The int cast truncates the fraction.
        int alpha = (int) (Math.sin(System.currentTimeMillis() * SELECTION_PULSE_FREQUENCY)
                * SELECTION_PULSE_AMPLITUDE + SELECTION_PULSE_AMPLITUDE);
        drawOverlay(shape, quest, Color4I.WHITE, alpha, graphics, x, y, width, height, original);
    }

    /** A black lock tint with the theme's lock alpha. */
    public static void drawLock(String shape, Quest quest, class_332 graphics,
                                int x, int y, int width, int height, Runnable original) {
        // The lock and hover alphas come straight from the theme, unlike the time-driven selection
        // alpha.
        drawOverlay(shape, quest, Color4I.BLACK, ActiveTheme.get().shapes().lockAlpha(),
                graphics, x, y, width, height, original);
    }

    /** A white hover tint with the theme's hover alpha. */
    public static void drawHover(String shape, Quest quest, class_332 graphics,
                                 int x, int y, int width, int height, Runnable original) {
        drawOverlay(shape, quest, Color4I.WHITE, ActiveTheme.get().shapes().hoverAlpha(),
                graphics, x, y, width, height, original);
    }

    public static void clearCache() {
        PLAIN_ICONS.clear();
        COMPLETED_ICONS.clear();
    }

    private static void drawOverlay(String shape, Quest quest, Color4I tint, int alpha,
                                    class_332 graphics, int x, int y, int width, int height,
                                    Runnable original) {
        Optional<ImageIcon> icon = iconFor(shape, quest);
        if (icon.isEmpty()) {
            original.run();
            return;
        }
        // Draws the same image recolored. For example, drawLock with a lockAlpha of 120 overlays
        // the shape's image in black at alpha 120.
        icon.get().withColor(tint.withAlpha(alpha)).draw(graphics, x, y, width, height);
    }

    private static Optional<ImageIcon> iconFor(String shape, Quest quest) {
        QuestTheme.Shapes shapes = ActiveTheme.get().shapes();
        // The shape name passes through FTB's QuestShape lookup, and the accessor's id is what the
        // theme check and both caches key on.
        String shapeId = ((QuestShapeAccessor) QuestShape.get(shape)).quests_customizer$getId();
        // Unthemed shapes return empty before the cache is touched, so they never get cache
        // entries or warnings.
        if (!shapes.themes(shapeId)) {
            return Optional.empty();
        }
        boolean completed = isCompleted(quest);
        Map<String, Optional<ImageIcon>> icons = completed ? COMPLETED_ICONS : PLAIN_ICONS;
        // The completion flag both selects the cache map and is passed to texturePaths, so
        // completed and plain quests can resolve to different files.
        return icons.computeIfAbsent(shapeId, id -> load(id, shapes.texturePaths(id, completed)));
    }

    private static boolean isCompleted(Quest quest) {
        ClientQuestFile file = ClientQuestFile.INSTANCE;
        // Without a loaded client quest file or team data, every quest counts as not completed.
        return file != null && file.selfTeamData != null && file.selfTeamData.isCompleted(quest);
    }

    private static Optional<ImageIcon> load(String shapeId, List<String> paths) {
        // Paths are tried in order, and the first one the resource manager finds wins. Unparseable
        // or absent paths are skipped silently. The warning is logged only when the whole list
        // fails, or at once when the list is empty.
        for (String path : paths) {
            class_2960 id = class_2960.method_12829(path);
            if (id != null && class_310.method_1551().method_1478().method_14486(id).isPresent()) {
                return Optional.of(new ImageIcon(id));
            }
        }
        QuestsCustomizer.LOGGER.warn("No texture found for quest shape {}, tried {}", shapeId, paths);
        return Optional.empty();
    }
}
