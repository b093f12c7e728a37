/*
 * Stand-in for FTB Quests' quest button. It draws its shape in seven ImageIcon layers: 0 the base,
 * 1 the outline, 2 the shape tinted by completion, 3 the selection, 4 the outline's shine, 5 the
 * lock and 6 the hover.
 */
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.ui.Button;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.QuestShape;

import net.minecraft.class_332;

public class QuestButton extends Button {

    private static final Color4I COMPLETED = Color4I.rgb(0x56FF56);

    protected final QuestScreen questScreen;
    final Quest quest;

    public QuestButton(QuestScreen questScreen, Quest quest) {
        super(quest.getTitle());
        this.questScreen = questScreen;
        this.quest = quest;
    }

    protected String getShape() {
        return quest.getShape();
    }

    public void draw(class_332 graphics, Theme theme, int x, int y, int width, int height) {
        QuestShape shape = QuestShape.get(getShape());
        boolean completed = questScreen.file.selfTeamData.isCompleted(quest);
        shape.background.draw(graphics, x, y, width, height);
        shape.outline.withColor(Color4I.rgb(0x808080)).draw(graphics, x, y, width, height);
        shape.shape.withColor(completed ? COMPLETED : Color4I.WHITE).draw(graphics, x, y, width, height);
        if (quest.selected) {
            shape.shape.withColor(Color4I.WHITE.withAlpha(90)).draw(graphics, x, y, width, height);
        }
        shape.outline.withColor(Color4I.WHITE.withAlpha(60)).draw(graphics, x, y, width, height);
        if (quest.locked) {
            shape.shape.withColor(Color4I.BLACK.withAlpha(150)).draw(graphics, x, y, width, height);
        }
        if (quest.hovered) {
            shape.shape.withColor(Color4I.WHITE.withAlpha(80)).draw(graphics, x, y, width, height);
        }
    }
}
