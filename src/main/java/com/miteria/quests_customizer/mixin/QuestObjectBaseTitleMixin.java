/*
 * Runs every value returned by getTitle through QuestCategoryText.getAnimatedTitle, which receives
 * the object and its original title and returns the text callers actually get.
 */
package com.miteria.quests_customizer.mixin;

import com.miteria.quests_customizer.QuestCategoryText;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(QuestObjectBase.class)
public abstract class QuestObjectBaseTitleMixin {

    @ModifyReturnValue(method = "getTitle()Lnet/minecraft/class_2561;", at = @At("RETURN"))
    private class_2561 quests_customizer$applyChapterGradient(class_2561 title) {
        // The cast goes through Object because at compile time the mixin class is unrelated to
        // QuestObjectBase.
        return QuestCategoryText.getAnimatedTitle((QuestObjectBase) (Object) this, title);
    }
}
