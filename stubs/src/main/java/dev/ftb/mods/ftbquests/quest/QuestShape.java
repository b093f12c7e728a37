/* Stand-in for FTB Quests' QuestShape: a named shape with its background, outline and shape textures. */
package dev.ftb.mods.ftbquests.quest;

import dev.ftb.mods.ftblibrary.icon.ImageIcon;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public class QuestShape {

    private static final Map<String, QuestShape> MAP = new LinkedHashMap<>();

    static {
        for (String id : new String[] {"circle", "square", "rsquare", "diamond", "pentagon", "hexagon", "octagon", "heart", "gear"}) {
            MAP.put(id, new QuestShape(id));
        }
    }

    private final String id;
    public final ImageIcon background;
    public final ImageIcon outline;
    public final ImageIcon shape;

    private QuestShape(String id) {
        this.id = id;
        this.background = new ImageIcon(new class_2960("ftbquests", "textures/shapes/" + id + "/background.png"));
        this.outline = new ImageIcon(new class_2960("ftbquests", "textures/shapes/" + id + "/outline.png"));
        this.shape = new ImageIcon(new class_2960("ftbquests", "textures/shapes/" + id + "/shape.png"));
    }

    /** The shape of a name; unknown names give the circle. */
    public static QuestShape get(String id) {
        return MAP.getOrDefault(id, MAP.get("circle"));
    }
}
