/*
 * Before each TabButton draws, copies the currently selected chapter's title onto the button. Any
 * title produced by getTitle at draw time is therefore shown on the tab. This includes one changed
 * by QuestObjectBaseTitleMixin, rather than text fixed when the button was built.
 */
package com.miteria.quests_customizer.mixin;

import dev.ftb.mods.ftblibrary.ui.Button;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.client.gui.quests.TabButton;
import dev.ftb.mods.ftbquests.quest.Chapter;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TabButton.class)
public abstract class TabButtonTitleMixin {

    @Final @Shadow protected QuestScreen questScreen;

    @Inject(method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V", at = @At("HEAD"))
    private void quests_customizer$refreshSelectedChapterTitle(class_332 graphics, Theme theme, int x, int y, int w, int h, CallbackInfo ci) {
        // This cast works only because QuestScreenAccessor is applied to QuestScreen as a mixin;
        // it reads the screen's live selectedChapter field.
        var accessor = (QuestScreenAccessor) questScreen;
        Chapter selected = accessor.quests_customizer$getSelectedChapter();
        // With no selected chapter the button keeps whatever title it already had; getTitle is
        // called again on every draw.
        if (selected != null) {
            ((Button) (Object) this).setTitle(selected.getTitle());
        }
    }
}
