/*
 * Wraps two kinds of calls inside QuestScreen.drawBackground and hands each to BackgroundRenderer
 * together with the screen's selected chapter. The inherited BaseScreen.drawBackground call goes
 * to drawScreenBackground with the screen bounds. The second and fourth Color4I.draw fills go to
 * drawSidebarFill with only a callback. In both cases the original call is wrapped in a lambda, so
 * BackgroundRenderer decides whether the stock drawing still happens.
 */
package com.miteria.quests_customizer.mixin.client;

import com.miteria.quests_customizer.client.render.BackgroundRenderer;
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

/** Overrides draws in {@link QuestScreen#drawBackground}: the super
 *  background call and two of the {@code Color4I.draw} fills. */
@Mixin(QuestScreen.class)
public abstract class QuestScreenBackgroundMixin {

    /**
     * Shadowed from QuestScreen and read fresh in each wrapped call, so the renderer always sees
     * the chapter that is selected at draw time.
     */
    @Shadow Chapter selectedChapter;

    /** Override the {@code super.drawBackground(g, theme, sx, sy, sw, sh)} call. */
    @WrapOperation(
            method = "drawBackground(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/ui/BaseScreen;" +
                            "drawBackground(Lnet/minecraft/class_332;" +
                            "Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V"
            )
    )
    private void quests_customizer$drawBackground(QuestScreen screen, class_332 g, Theme theme,
                                                  int sx, int sy, int sw, int sh,
                                                  Operation<Void> original) {
        // The lambda replays the super call with the same screen, theme and bounds, so running it
        // gives the stock background unchanged.
        BackgroundRenderer.drawScreenBackground(
                selectedChapter, g, sx, sy, sw, sh,
                () -> original.call(screen, g, theme, sx, sy, sw, sh)
        );
    }

    /** Override the second and fourth {@code Color4I.draw} calls (the sidebar fills). */
    @WrapOperation(
            method = "drawBackground(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = {
                    @At(value = "INVOKE",
                            target = "Ldev/ftb/mods/ftblibrary/icon/Color4I;" +
                                    "draw(Lnet/minecraft/class_332;IIII)V",
                            ordinal = 1),
                    @At(value = "INVOKE",
                            target = "Ldev/ftb/mods/ftblibrary/icon/Color4I;" +
                                    "draw(Lnet/minecraft/class_332;IIII)V",
                            ordinal = 3),
            }
    )
    private void quests_customizer$drawSidebarFill(Color4I self, class_332 g,
                                                   int x, int y, int w, int h,
                                                   Operation<Void> original) {
        // Unlike the screen background, drawSidebarFill gets no coordinates, so it can only run or
        // skip the original fill. Color4I.draw ordinals 0 and 2 are not wrapped here.
        BackgroundRenderer.drawSidebarFill(
                selectedChapter, () -> original.call(self, g, x, y, w, h)
        );
    }
}
