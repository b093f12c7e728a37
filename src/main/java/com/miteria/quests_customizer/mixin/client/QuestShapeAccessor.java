/*
 * Exposes QuestShape's id field through a generated getter, reached by casting a QuestShape to
 * this interface.
 */
package com.miteria.quests_customizer.mixin.client;

import dev.ftb.mods.ftbquests.quest.QuestShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(QuestShape.class)
public interface QuestShapeAccessor {

    @Accessor("id")
    String quests_customizer$getId();
}
