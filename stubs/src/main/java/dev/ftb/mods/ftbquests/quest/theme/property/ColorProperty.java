/* Stand-in for FTB Quests' color theme property. */
package dev.ftb.mods.ftbquests.quest.theme.property;

import dev.ftb.mods.ftblibrary.icon.Color4I;

public class ColorProperty extends ThemeProperty<Color4I> {

    public ColorProperty(String name, Color4I defaultValue) {
        super(name, defaultValue);
    }
}
