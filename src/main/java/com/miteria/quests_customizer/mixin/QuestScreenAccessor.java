/*
 * Generates getters for QuestScreen's file and selectedChapter fields, so other code can read the
 * screen's current values by casting a QuestScreen to this interface.
 */
package com.miteria.quests_customizer.mixin;

import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen;
import dev.ftb.mods.ftbquests.quest.Chapter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(QuestScreen.class)
public interface QuestScreenAccessor {
    @Accessor("file")
    ClientQuestFile quests_customizer$getFile();

    @Accessor("selectedChapter")
    Chapter quests_customizer$getSelectedChapter();
}
