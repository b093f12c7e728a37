/* Stand-in for FTB Quests' TeamData: which quests the team has completed. */
package dev.ftb.mods.ftbquests.quest;

import java.util.HashSet;
import java.util.Set;

public class TeamData {

    public final Set<Long> completed = new HashSet<>();

    public boolean isCompleted(Quest quest) {
        return completed.contains(quest.id);
    }
}
