/* Stand-in for FTB Quests' ThemeProperty: a named theme value served for a quest object. */
package dev.ftb.mods.ftbquests.quest.theme.property;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

public abstract class ThemeProperty<T> {

    public final String name;
    private final T defaultValue;

    protected ThemeProperty(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The value for an object; the stand-in has no FTB Quests theme file, so it serves FTB's default. */
    public T get(QuestObjectBase object) {
        return defaultValue;
    }
}
