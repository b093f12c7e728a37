/*
 * Adjusts the dependency-line color and thickness that FTB Quests serves. When the object is a
 * Chapter, it uses that chapter's line settings, looked up by id and filename; for any other
 * object, it uses the theme-wide dependency lines.
 */
package com.miteria.quests_customizer.client.render;

import com.miteria.quests_customizer.config.ActiveTheme;
import com.miteria.quests_customizer.config.QuestTheme;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.theme.property.ColorProperty;
import dev.ftb.mods.ftbquests.quest.theme.property.ThemeProperties;

import java.util.OptionalInt;

/**
 * Resolves the dependency-line theme overrides for color and thickness.
 */
public final class DependencyLineStyle {

    private DependencyLineStyle() {}

    /** Replaces the served color when the theme sets one, keeping the original alpha. */
    public static Color4I color(ColorProperty property, QuestObjectBase object, Color4I original) {
        // Only the completed-line color property maps to COMPLETED. Any other ColorProperty passed
        // in is treated as INCOMPLETE.
        QuestTheme.LineState state = property == ThemeProperties.DEPENDENCY_LINE_COMPLETED_COLOR
                ? QuestTheme.LineState.COMPLETED : QuestTheme.LineState.INCOMPLETE;
        OptionalInt color = linesFor(object).color(state);
        if (color.isEmpty()) {
            return original;
        }
        // The theme supplies only RGB. For example, a theme color of 0xFF0000 with an original
        // alpha of 128 gives red at alpha 128.
        return Color4I.rgb(color.getAsInt()).withAlpha(original.alphai());
    }

    /** Multiplies the served thickness by the theme's multiplier. */
    public static double thickness(QuestObjectBase object, double original) {
        // For example, a served thickness of 2.0 with a multiplier of 1.5 gives 3.0.
        return original * linesFor(object).thickness();
    }

    private static QuestTheme.Lines linesFor(QuestObjectBase object) {
        QuestTheme theme = ActiveTheme.get();
        if (object instanceof Chapter chapter) {
            return theme.lines(chapter.id, chapter.getFilename());
        }
        return theme.dependencyLines();
    }
}
