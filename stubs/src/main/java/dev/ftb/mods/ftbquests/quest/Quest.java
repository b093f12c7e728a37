/*
 * Stand-in for FTB Quests' Quest: place, shape and dependencies. The stand-in's quest book also
 * records the button state (locked, hovered, selected) that a player's screen would have.
 */
package dev.ftb.mods.ftbquests.quest;

import java.util.ArrayList;
import java.util.List;

public class Quest extends QuestObjectBase {

    public final int x;
    public final int y;
    private final String shape;
    public final List<Quest> dependencies = new ArrayList<>();
    public boolean locked;
    public boolean hovered;
    public boolean selected;

    public Quest(long id, String title, int x, int y, String shape) {
        super(id, title);
        this.x = x;
        this.y = y;
        this.shape = shape;
    }

    /** The shape's name, "circle" when the quest sets none. */
    public String getShape() {
        return shape == null ? "circle" : shape;
    }
}
