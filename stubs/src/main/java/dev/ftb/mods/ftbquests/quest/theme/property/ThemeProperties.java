/* Stand-in for FTB Quests' ThemeProperties: the dependency-line properties. */
package dev.ftb.mods.ftbquests.quest.theme.property;

import dev.ftb.mods.ftblibrary.icon.Color4I;

/**
 * Holds only the dependency-line properties; FTB Quests' ThemeProperties declares many more.
 */
public final class ThemeProperties {

    public static final ColorProperty DEPENDENCY_LINE_COMPLETED_COLOR =
            new ColorProperty("dependency_line_completed_color", Color4I.rgb(0x56FF56).withAlpha(200));
    public static final ColorProperty DEPENDENCY_LINE_UNCOMPLETED_COLOR =
            new ColorProperty("dependency_line_uncompleted_color", Color4I.rgb(0xFF5656).withAlpha(200));
    public static final DoubleProperty DEPENDENCY_LINE_THICKNESS =
            new DoubleProperty("dependency_line_thickness", 1.0);

    private ThemeProperties() {
    }
}
