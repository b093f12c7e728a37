/*
 * Generates a getter for QuestShape's id field, so a shape's string id can be read by casting.
 */
package com.miteria.quests_customizer.mixin;

import dev.ftb.mods.ftbquests.quest.QuestShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(QuestShape.class)
public interface QuestShapeAccessor {
    @Accessor("id")
    String quests_customizer$getId();
}
