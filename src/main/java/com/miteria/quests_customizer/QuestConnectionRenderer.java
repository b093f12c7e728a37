/*
 * Overrides the dependency line color and thickness that FTB Quests computes, using the theme's
 * line settings for the object's chapter, or the defaults.
 */
package com.miteria.quests_customizer;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.theme.property.ColorProperty;
import dev.ftb.mods.ftbquests.quest.theme.property.ThemeProperties;

public final class QuestConnectionRenderer {
    private QuestConnectionRenderer() {
    }

    public static Object getDependencyLineColor(ColorProperty property, QuestObjectBase object, Object original) {
        var lines = QuestTheme.current().lines(object);
        Integer rgb = property == ThemeProperties.DEPENDENCY_LINE_COMPLETED_COLOR
                ? lines.completedColor : lines.incompleteColor;
        if (rgb == null) {
            return original; // The line color defined by the original quest-pack aka ftbquests
        }

        // The configured color is only RGB, so the alpha FTB computed for the line is kept.
        return Color4I.rgb(rgb).withAlpha(((Color4I) original).alphai());
    }

    public static Object getDependencyLineThickness(QuestObjectBase object, Object original) {
        // Thickness is a multiplier that the theme always resolves to a value, 1.0 when unset.
        return (Double) original * QuestTheme.current().lines(object).thickness;
    }
}
