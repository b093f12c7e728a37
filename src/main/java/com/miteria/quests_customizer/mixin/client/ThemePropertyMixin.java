/*
 * Hooks the return of ThemeProperty.get, where FTB Quests serves a theme value for a quest object.
 * The completed and incomplete dependency-line colors go through DependencyLineStyle.color and the
 * dependency-line thickness through DependencyLineStyle.thickness; every other property is left
 * alone.
 */
package com.miteria.quests_customizer.mixin.client;

import com.miteria.quests_customizer.client.render.DependencyLineStyle;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;
import dev.ftb.mods.ftbquests.quest.theme.property.ColorProperty;
import dev.ftb.mods.ftbquests.quest.theme.property.ThemeProperties;
import dev.ftb.mods.ftbquests.quest.theme.property.ThemeProperty;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Passes the dependency-line theme values through {@link DependencyLineStyle}. */
@Mixin(ThemeProperty.class)
public abstract class ThemePropertyMixin {

    @ModifyReturnValue(method = "get(Ldev/ftb/mods/ftbquests/quest/QuestObjectBase;)Ljava/lang/Object;", at = @At("RETURN"))
    private Object quests_customizer$styleDependencyLines(Object value, @Local(argsOnly = true) QuestObjectBase object) {
        // Held as an Object because the mixin class is not a ThemeProperty when compiled; at run
        // time this is the target instance.
        Object property = this;
        if (property == ThemeProperties.DEPENDENCY_LINE_COMPLETED_COLOR
                || property == ThemeProperties.DEPENDENCY_LINE_UNCOMPLETED_COLOR) {
            return DependencyLineStyle.color((ColorProperty) property, object, (Color4I) value);
        }
        if (property == ThemeProperties.DEPENDENCY_LINE_THICKNESS) {
            return DependencyLineStyle.thickness(object, (Double) value);
        }
        return value;
    }
}
