/*
 * Hooks the return of QuestObjectBase.getTitle, so every title it returns, for any quest object,
 * passes through ChapterTitleGradient.apply along with the object itself.
 */
package com.miteria.quests_customizer.mixin.client;

import com.miteria.quests_customizer.client.text.ChapterTitleGradient;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Passes titles read through {@link QuestObjectBase#getTitle()} through
 *  {@link ChapterTitleGradient}, which may apply the per-character gradient. */
@Mixin(QuestObjectBase.class)
public abstract class QuestObjectBaseTitleMixin {

    @ModifyReturnValue(method = "getTitle()Lnet/minecraft/class_2561;", at = @At("RETURN"))
    private class_2561 quests_customizer$applyChapterGradient(class_2561 title) {
        // The cast through Object is needed because the mixin class is not a QuestObjectBase when
        // compiled; at run time this is the target instance.
        return ChapterTitleGradient.apply((QuestObjectBase) (Object) this, title);
    }
}
