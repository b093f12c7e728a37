/*
 * Wraps each of the seven ImageIcon.draw calls in the quest button's draw method, chosen by
 * ordinals 0 to 6, and hands each one to a QuestShapeIcons method along with the button's shape
 * string and quest. The stock draw is passed as a callback, so QuestShapeIcons decides whether it
 * runs. Ordinals 0, 3, 5 and 6 also pass the drawing target and bounds, while 1, 2 and 4 pass only
 * the callback. The ordinals follow the order of those calls in the target method, so if that
 * order changes, the layers are reassigned.
 */
package com.miteria.quests_customizer.mixin.client;

import com.miteria.quests_customizer.client.render.QuestShapeIcons;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.ftb.mods.ftblibrary.icon.ImageIcon;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestButton;
import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/** Routes the seven icon layers FTB Quests draws for a quest button through
 *  {@link QuestShapeIcons}, so the custom-rendered shape can replace or skip
 *  them. */
@Mixin(QuestButton.class)
public abstract class QuestButtonMixin {

    /**
     * Shadowed from QuestButton. It is the quest whose icon layers are being drawn and is passed
     * to every QuestShapeIcons call.
     */
    @Shadow @Final Quest quest;

    /**
     * Called again in every handler, so each layer gets the button's shape at the moment that
     * layer is drawn.
     */
    @Shadow protected abstract String getShape();

    @Unique private static final String ICON_DRAW =
            "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V";

    /**
     * Ordinal 0 is the first ImageIcon.draw in the method. drawBase receives its bounds together
     * with a lambda that replays the original call with the same arguments.
     */
    @WrapOperation(method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V", ordinal = 0))
    private void quests_customizer$drawBaseShape(ImageIcon icon, class_332 g, int x, int y, int w, int h,
                                                 Operation<Void> original) {
        QuestShapeIcons.drawBase(getShape(), quest, g, x, y, w, h, () -> original.call(icon, g, x, y, w, h));
    }

    /** Stock layers that may be skipped in favor of the custom shape. */
    @WrapOperation(method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = {
                    @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V", ordinal = 1),
                    @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V", ordinal = 2),
                    @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V", ordinal = 4)
            })
    private void quests_customizer$skipDefaultLayers(ImageIcon icon, class_332 g, int x, int y, int w, int h,
                                                     Operation<Void> original) {
        // One handler serves three injection points. skipLayer gets no coordinates, so it can only
        // run the original call through the lambda or leave it out.
        QuestShapeIcons.skipLayer(getShape(), quest, () -> original.call(icon, g, x, y, w, h));
    }

    /**
     * Ordinal 3 sits between the skippable layers, so it has its own handler, and drawSelection
     * receives the bounds.
     */
    @WrapOperation(method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V", ordinal = 3))
    private void quests_customizer$drawSelectionOverlay(ImageIcon icon, class_332 g, int x, int y, int w, int h,
                                                        Operation<Void> original) {
        QuestShapeIcons.drawSelection(getShape(), quest, g, x, y, w, h, () -> original.call(icon, g, x, y, w, h));
    }

    @WrapOperation(method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V", ordinal = 5))
    private void quests_customizer$drawLockOverlay(ImageIcon icon, class_332 g, int x, int y, int w, int h,
                                                   Operation<Void> original) {
        // Ordinal 5, routed to drawLock with the same bounds the stock call would use.
        QuestShapeIcons.drawLock(getShape(), quest, g, x, y, w, h, () -> original.call(icon, g, x, y, w, h));
    }

    @WrapOperation(method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(value = "INVOKE", target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V", ordinal = 6))
    private void quests_customizer$drawHoverOverlay(ImageIcon icon, class_332 g, int x, int y, int w, int h,
                                                    Operation<Void> original) {
        // Ordinal 6, the last wrapped layer, routed to drawHover.
        QuestShapeIcons.drawHover(getShape(), quest, g, x, y, w, h, () -> original.call(icon, g, x, y, w, h));
    }
}
