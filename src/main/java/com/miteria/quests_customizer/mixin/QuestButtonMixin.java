/*
 * Replaces how a quest button draws its shape when QuestShapeRenderer supplies a custom icon for
 * it; otherwise each wrapped call runs unchanged. Each handler wraps the ImageIcon.draw calls in
 * QuestButton's draw, chosen by ordinal. Ordinal 0 is swapped for the custom icon, and ordinals 1,
 * 2 and 4 are dropped. Ordinals 3, 5 and 6 are sent to the matching QuestShapeRenderer overlay
 * method. Every handler looks up the icon again instead of sharing one result.
 */
package com.miteria.quests_customizer.mixin;

import com.miteria.quests_customizer.QuestShapeRenderer;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.ftb.mods.ftblibrary.icon.ImageIcon;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestButton;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.quest.Quest;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(QuestButton.class)
public abstract class QuestButtonMixin {

    /**
     * Shadowed from QuestButton so the screen can be passed to QuestShapeRenderer.getIcon together
     * with the quest and its shape.
     */
    @Final
    @Shadow protected QuestScreen questScreen;

    @Final @Shadow Quest quest;
    /**
     * Resolved by Mixin to QuestButton's own getShape, so the shape string is whatever the button
     * would use for default drawing.
     */
    @Shadow protected abstract String getShape();

    // Custom icon for this quest's shape, or null when the default rendering applies.
    @Unique
    private ImageIcon quests_customizer$customIcon() {
        // Not cached, so a change to the quest's shape or screen takes effect on the very next
        // wrapped draw call.
        return QuestShapeRenderer.getIcon(this.getShape(), this.quest, this.questScreen);
    }

    // Ordinal 0 draws the base quest shape.
    @WrapOperation(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 0))
    private void quests_customizer$drawBaseShape(ImageIcon instance, class_332 gfx, int quadX, int quadY,
            int w, int h, Operation<Void> original) {
        // With no custom icon the original call runs with its own arguments, so default quests
        // look exactly as before.
        ImageIcon custom = this.quests_customizer$customIcon();
        if (custom == null) {
            original.call(instance, gfx, quadX, quadY, w, h);
            return;
        }
        // The custom icon takes the same position and size as the default shape and is drawn
        // instead of it, not on top of it.
        custom.draw(gfx, quadX, quadY, w, h);
    }

    // Skip the default shape layers for custom shapes.
    @WrapOperation(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = {
                    @At(value = "INVOKE",
                            target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                            ordinal = 1),
                    @At(value = "INVOKE",
                            target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                            ordinal = 2),
                    @At(value = "INVOKE",
                            target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                            ordinal = 4)})
    private void quests_customizer$skipDefaultLayers(ImageIcon instance, class_332 gfx, int quadX, int quadY,
            int w, int h, Operation<Void> original) {
        // Ordinals count every ImageIcon.draw call in QuestButton's draw, so if the target method
        // adds or reorders such calls, different layers would be skipped here.
        if (this.quests_customizer$customIcon() == null) {
            original.call(instance, gfx, quadX, quadY, w, h);
        }
    }

    /**
     * Ordinal 3 is handed to QuestShapeRenderer.drawSelectionOverlay along with the custom icon,
     * so the overlay can follow the custom shape.
     */
    @WrapOperation(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 3))
    private void quests_customizer$drawSelectionOverlay(ImageIcon instance, class_332 gfx, int quadX, int quadY,
            int w, int h, Operation<Void> original) {
        ImageIcon custom = this.quests_customizer$customIcon();
        if (custom == null) {
            original.call(instance, gfx, quadX, quadY, w, h);
            return;
        }
        QuestShapeRenderer.drawSelectionOverlay(custom, gfx, quadX, quadY, w, h);
    }

    /**
     * Ordinal 5 goes to QuestShapeRenderer.drawLockOverlay with the custom icon and the same
     * bounds the original call would have used.
     */
    @WrapOperation(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 5))
    private void quests_customizer$drawLockOverlay(ImageIcon instance, class_332 gfx, int quadX, int quadY,
            int w, int h, Operation<Void> original) {
        ImageIcon custom = this.quests_customizer$customIcon();
        if (custom == null) {
            original.call(instance, gfx, quadX, quadY, w, h);
            return;
        }
        QuestShapeRenderer.drawLockOverlay(custom, gfx, quadX, quadY, w, h);
    }

    /**
     * Ordinal 6 goes to QuestShapeRenderer.drawHoverOverlay, again only when a custom icon exists
     * for this quest.
     */
    @WrapOperation(
            method = "draw(Lnet/minecraft/class_332;Ldev/ftb/mods/ftblibrary/ui/Theme;IIII)V",
            at = @At(value = "INVOKE",
                    target = "Ldev/ftb/mods/ftblibrary/icon/ImageIcon;draw(Lnet/minecraft/class_332;IIII)V",
                    ordinal = 6))
    private void quests_customizer$drawHoverOverlay(ImageIcon instance, class_332 gfx, int quadX, int quadY,
            int w, int h, Operation<Void> original) {
        ImageIcon custom = this.quests_customizer$customIcon();
        if (custom == null) {
            original.call(instance, gfx, quadX, quadY, w, h);
            return;
        }
        QuestShapeRenderer.drawHoverOverlay(custom, gfx, quadX, quadY, w, h);
    }
}
