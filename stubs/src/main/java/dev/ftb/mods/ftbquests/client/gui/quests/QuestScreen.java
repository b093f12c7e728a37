/*
 * Stand-in for FTB Quests' quest screen: one frame of a chapter draws the background with its two
 * sidebars, the tab button, the chapter list, the dependency lines and the quest buttons.
 */
package dev.ftb.mods.ftbquests.client.gui.quests;

import dev.ftb.mods.ftblibrary.icon.Color4I;
import dev.ftb.mods.ftblibrary.ui.BaseScreen;
import dev.ftb.mods.ftblibrary.ui.Theme;
import dev.ftb.mods.ftbquests.client.ClientQuestFile;
import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.theme.property.ThemeProperties;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public class QuestScreen extends BaseScreen {

    private static final int SIDEBAR_WIDTH = 80;
    private static final int QUEST_SIZE = 24;
    private static final Color4I BORDER = Color4I.rgb(0x404040);
    private static final Color4I SIDEBAR = Color4I.rgb(0x101010).withAlpha(220);

    final ClientQuestFile file;
    Chapter selectedChapter;
    private final TabButton tab;

    public QuestScreen(ClientQuestFile file, Chapter selectedChapter) {
        this.file = file;
        this.selectedChapter = selectedChapter;
        this.tab = new TabButton(this, class_2561.method_43470("Quests"));
    }

    @Override
    public void drawBackground(class_332 graphics, Theme theme, int x, int y, int width, int height) {
        super.drawBackground(graphics, theme, x, y, width, height);
        BORDER.draw(graphics, x + SIDEBAR_WIDTH, y, 1, height);
        SIDEBAR.draw(graphics, x, y, SIDEBAR_WIDTH, height);
        BORDER.draw(graphics, x + width - SIDEBAR_WIDTH - 1, y, 1, height);
        SIDEBAR.draw(graphics, x + width - SIDEBAR_WIDTH, y, SIDEBAR_WIDTH, height);
    }

    /** Draws one frame. */
    public void draw(class_332 graphics, Theme theme, int x, int y, int width, int height) {
        // Paints the whole frame directly in one pass and makes a new QuestButton for each quest
        // on every frame, whereas FTB Quests' screen keeps panels of widgets, such as its chapter
        // and quest panels, and draws those.
        drawBackground(graphics, theme, x, y, width, height);
        graphics.note("tab button");
        tab.draw(graphics, theme, x + 4, y + 4, SIDEBAR_WIDTH - 8, 12);
        graphics.note("chapter list");
        for (int i = 0; i < file.chapters.size(); i++) {
            graphics.drawText(file.chapters.get(i).getTitle(), x + 4, y + 20 + i * 12);
        }
        int centerX = x + width / 2;
        int centerY = y + height / 2;
        for (Quest quest : selectedChapter.quests) {
            for (Quest dependency : quest.dependencies) {
                Color4I color = (file.selfTeamData.isCompleted(dependency)
                        ? ThemeProperties.DEPENDENCY_LINE_COMPLETED_COLOR
                        : ThemeProperties.DEPENDENCY_LINE_UNCOMPLETED_COLOR).get(selectedChapter);
                double thickness = ThemeProperties.DEPENDENCY_LINE_THICKNESS.get(selectedChapter);
                graphics.drawLine(dependency.getTitle().getString(), quest.getTitle().getString(), color.rgba(), thickness);
            }
        }
        for (Quest quest : selectedChapter.quests) {
            graphics.note("quest \"" + quest.getTitle().getString() + "\" shape " + quest.getShape()
                    + (file.selfTeamData.isCompleted(quest) ? " completed" : "") + (quest.locked ? " locked" : "")
                    + (quest.hovered ? " hovered" : "") + (quest.selected ? " selected" : ""));
            new QuestButton(this, quest).draw(graphics, theme, centerX + quest.x * QUEST_SIZE - QUEST_SIZE / 2,
                    centerY + quest.y * QUEST_SIZE - QUEST_SIZE / 2, QUEST_SIZE, QUEST_SIZE);
        }
    }
}
