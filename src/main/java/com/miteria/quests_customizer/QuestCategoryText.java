/*
 * Builds an animated two-color gradient version of a chapter's title, recolored each call from the
 * current time. Non-chapter objects, null or blank titles, and chapters whose theme has no valid
 * gradient get the title back unchanged.
 */
package com.miteria.quests_customizer;

import com.miteria.quests_customizer.logic.GradientColors;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public final class QuestCategoryText {
    private QuestCategoryText() {
    }

    public static class_2561 getAnimatedTitle(QuestObjectBase object, class_2561 title) {
        if (!(object instanceof Chapter chapter) || title == null) {
            return title;
        }

        var theme = QuestTheme.current().chapter(chapter);
        if (theme == null || theme.titleGradient == null) {
            return title;
        }

        // The styling of the original title is dropped; only its plain string is recolored.
        String str = title.getString();
        if (str.isBlank()) {
            return title;
        }

        return gradient(str, theme.titleGradient);
    }

    private static class_5250 gradient(String text, QuestTheme.Gradient gradient) {
        //One tick is 50 ms, Speed is always in ticks
        long period = (long) gradient.speed * GradientColors.MILLIS_PER_SPEED_UNIT;
        // The cast truncates speed before the multiplication, so a speed below 1 makes the period
        // 0; the max turns that into 1 instead of dividing by zero.
        long time = System.currentTimeMillis() / Math.max(1, period);
        // Start color to end color to start color
        long cycle = GradientColors.GRADIENT_CYCLE_STEPS;

        var result = class_2561.method_43473();
        for (int index = 0; index < text.length(); index++) {
            // Each character sits one step behind the previous one, so the color wave travels
            // along the title as time advances.
            double position = (time - index - gradient.phase) % cycle;
            int color = slide((float) position / (cycle / 2f), gradient.fromColor, gradient.toColor);

            result.method_10852(class_2561.method_43470(String.valueOf(text.charAt(index)))
                    .method_10862(class_2583.field_24360.method_36139(color)));
        }

        return result;
    }

    /** Blends from one color to the other and back as `t` goes from 0 to 2 */
    private static int slide(float t, int from, int to) {
        // The absolute value keeps negative positions on the same triangle wave; for example, t =
        // 1.5 gives bounce 1.5 and blend 0.5, halfway back toward the start color.
        float bounce = Math.abs(t) % 2f;
        float blend = bounce >= 1f ? 2f - bounce : bounce;

        int r = (int) (channel(from, 16) + blend * (channel(to, 16) - channel(from, 16)));
        int g = (int) (channel(from, 8) + blend * (channel(to, 8) - channel(from, 8)));
        int b = (int) (channel(from, 0) + blend * (channel(to, 0) - channel(from, 0)));
        // Channels are truncated, not rounded: blending 0x000000 to 0xFF0000 at 0.5 gives red 127.
        // Alpha is forced opaque.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int channel(int color, int shift) {
        return (color >> shift) & 0xFF;
    }
}
