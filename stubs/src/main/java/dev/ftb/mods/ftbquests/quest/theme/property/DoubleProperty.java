/* Stand-in for FTB Quests' number theme property. */
package dev.ftb.mods.ftbquests.quest.theme.property;

public class DoubleProperty extends ThemeProperty<Double> {

    public DoubleProperty(String name, double defaultValue) {
        super(name, defaultValue);
    }
}
