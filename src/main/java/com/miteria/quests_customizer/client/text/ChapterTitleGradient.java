/*
 * Recolors chapter titles for display with the gradient the active theme sets for that chapter.
 * apply only acts when the object is a Chapter, the text is non-null and the call is on the render
 * thread. It then looks up the gradient in ActiveTheme by chapter id, or failing that by filename.
 * A GradientVisitor, fixed to one timestamp, is handed to the title's method_30937 result. It
 * appends every visited character as its own component, colored from its running letter index.
 */
package com.miteria.quests_customizer.client.text;

import com.miteria.quests_customizer.config.ActiveTheme;
import com.miteria.quests_customizer.config.QuestTheme;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5224;
import net.minecraft.class_5250;

/**
 * Recolors a chapter's title with the animated per-letter gradient the active theme
 * defines for that chapter.
 *
 * <p>Titles of other quest objects, and chapters the theme does not give a gradient,
 * are returned unchanged. Recoloring only happens on the render thread.
 */
public final class ChapterTitleGradient {

	private ChapterTitleGradient() {
	}

	/**
	 * Recolors the characters of the title.
	 *
	 * @return a recolored copy of the title, or the title itself when there is nothing to recolor
	 */
	public static class_2561 apply(QuestObjectBase object, class_2561 text) {
		// Any other object type, a null text, or a call from a thread other than the render thread
		// skips the lookup and returns the text as passed.
		if (object instanceof Chapter chapter && text != null && RenderSystem.isOnRenderThread()) {
			Optional<QuestTheme.TitleGradient> gradient = ActiveTheme.get().titleGradient(chapter.id, chapter.getFilename());
			if (gradient.isEmpty()) {
				return text;
			}

			// One timestamp is taken for the whole title, so every letter of one call is colored
			// at the same moment; only letterIndex differs between letters.
			var visitor = new GradientVisitor(gradient.get(), System.currentTimeMillis());

			// Walk the title in order and rebuild it with one color per letter, keeping the
			// rest of each letter's style.
			text.method_30937().accept(visitor);

			return visitor.colored;
		}

		return text;
	}

	/**
	 * Rebuilds the title one letter at a time.
	 *
	 * <p>Each letter is colored by its position in the title and the current time, so the
	 * gradient moves along the title as time passes.
	 *
	 * <p>Each letter keeps its original style; only the color is replaced.
	 */
	private static final class GradientVisitor implements class_5224 {

		/**
		 * Starts empty and gains one child per visited character. apply returns it in place of the
		 * input, so a title that yields no characters comes back as an empty component.
		 */
		private final class_5250 colored = class_2561.method_43473();
		private final QuestTheme.TitleGradient gradient;
		private final long nowMillis;
		private int letterIndex;

		private GradientVisitor(QuestTheme.TitleGradient gradient, long nowMillis) {
			this.gradient = gradient;
			this.nowMillis = nowMillis;
		}

		@Override
		public boolean accept(int position, class_2583 style, int codePoint) {
			// The post-increment numbers letters 0, 1, 2 in visiting order; position is not used,
			// so the gradient follows the count of characters seen, not their offsets.
			int color = this.gradient.colorAt(this.nowMillis, this.letterIndex++);
			this.colored.method_10852(class_2561.method_43470(Character.toString(codePoint)).method_10862(style.method_36139(color)));
			return true;
		}
	}
}
