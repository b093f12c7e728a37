/* Stand-in for FTB Quests' Chapter: its quests, and the file name it is saved under. */
package dev.ftb.mods.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

public class Chapter extends QuestObjectBase {

    private final String filename;
    public final List<Quest> quests = new ArrayList<>();

    public Chapter(long id, String filename, String title) {
        super(id, title);
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
