/* Stand-in for FTB Quests' QuestObjectBase: an object of the quest book with an id and a title. */
package dev.ftb.mods.ftbquests.quest;

import net.minecraft.class_2561;

public abstract class QuestObjectBase {

    public final long id;
    private final String rawTitle;

    protected QuestObjectBase(long id, String rawTitle) {
        this.id = id;
        this.rawTitle = rawTitle;
    }

    public class_2561 getTitle() {
        return class_2561.method_43470(rawTitle);
    }
}
