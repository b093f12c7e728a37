/*
 * Lets QuestBackgroundRenderer take over the quest screen's main background and two of its sidebar
 * fills for the selected chapter. Each wrapper first offers the draw to the renderer and calls the
 * original only when the renderer returns false. A chapter with no custom art therefore keeps the
 * default look.
 */
package com.miteria.quests_customizer.mixin;

import com.miteria.quests_customizer.QuestBackgroundRenderer;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.quest.Chapter;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(QuestScreen.class)
public abstract class QuestScreenBackgroundMixin {
    /**
     * Read on every background draw, so switching chapters switches the custom background on the
     * next frame.
     */
    @Shadow Chapter selectedChapter;

    @WrapOperation(
            method = "drawBackground(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/ui/BaseScreen;drawBackground(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V"))
    private void quests_customizer$drawBackground(QuestScreen screen, class_332 gfx, Theme theme,
            int x, int y, int w, int h, Operation<Void> original) {
        // False means nothing was drawn, so BaseScreen.drawBackground runs with the same
        // arguments; the theme is used only by that fallback.
        if (!QuestBackgroundRenderer.drawBackground(selectedChapter, gfx, x, y, w, h)) {
            original.call(screen, gfx, theme, x, y, w, h);
        }
    }

    /**
     * Ordinals 1 and 3 count Color4I.draw calls within drawBackground. Any other such calls,
     * including ordinals 0 and 2, run unwrapped and are always drawn.
     */
    @WrapOperation(
            method = "drawBackground(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = {
                    @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/icon/Color4I;draw(Lnet/minecraft/class_332;IIII)V", ordinal = 1),
                    @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/icon/Color4I;draw(Lnet/minecraft/class_332;IIII)V", ordinal = 3)})
    private void quests_customizer$drawSidebarBackground(Color4I icon, class_332 gfx,
            int x, int y, int w, int h, Operation<Void> original) {
        if (!QuestBackgroundRenderer.drawSidebar(selectedChapter, gfx, x, y, w, h)) {
            original.call(icon, gfx, x, y, w, h);
        }
    }
}
