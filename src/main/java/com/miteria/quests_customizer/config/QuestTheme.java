/*
 * Immutable theme model that ThemeReader builds and ActiveTheme holds for drawing code. Global
 * parts describe the background, the dependency lines and the reward-shape textures. Each
 * per-chapter part is a ChapterIndex, searched by id and then by filename. titleGradient,
 * chapterBackground and lines are the lookups callers use; lines alone falls back to the global
 * lines. None of the constructors validate anything; ranges and defaults are enforced when
 * ThemeReader builds the values.
 */
package com.miteria.quests_customizer.config;

import com.miteria.quests_customizer.logic.BackgroundTiling;
import com.miteria.quests_customizer.logic.GradientColors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;

/**
 * The theme a modpack asks the quest board to be drawn with.
 *
 * <p>Global settings cover the background, the dependency lines and the reward shape
 * textures. Per-chapter settings are looked up by chapter id or, failing that, by the
 * chapter filename.
 *
 * <p>Colors are packed {@code 0xRRGGBB} without an alpha channel.
 */
public record QuestTheme(
		QuestTheme.Background background,
		// A dependency line is either completed or incomplete, so two colors cover it.
		QuestTheme.Lines dependencyLines,
		// Texture overrides for reward shapes. Empty by default, so nothing changes until a
		// theme asks for it.
		QuestTheme.Shapes shapes,
		// The remaining values are looked up by the chapter being drawn.
		ChapterIndex<QuestTheme.TitleGradient> titleGradients,
		ChapterIndex<String> chapterBackgrounds,
		ChapterIndex<QuestTheme.Lines> chapterLines) {

	/**
	 * The theme in use before any file is read: every part is its own DEFAULT and no chapter has
	 * settings.
	 */
	public static final QuestTheme DEFAULT = new QuestTheme(
			QuestTheme.Background.DEFAULT,
			QuestTheme.Lines.DEFAULT,
			QuestTheme.Shapes.DEFAULT,
			ChapterIndex.empty(),
			ChapterIndex.empty(),
			ChapterIndex.empty()
	);

	/** The title gradient a chapter wants, if there is one. */
	public Optional<QuestTheme.TitleGradient> titleGradient(long chapterId, String filename) {
		return this.titleGradients.find(chapterId, filename);
	}

	/** The background texture a chapter asks for, if any. */
	public Optional<String> chapterBackground(long chapterId, String filename) {
		return this.chapterBackgrounds.find(chapterId, filename);
	}

	/**
	 * The dependency lines of a chapter, falling back to the global {@link #dependencyLines}
	 * when the chapter has none of its own.
	 */
	public Lines lines(long chapterId, String filename) {
		// A chapter's own Lines already carries the global values it did not override, because
		// ThemeReader builds it from the global lines.
		return this.chapterLines.find(chapterId, filename).orElse(this.dependencyLines);
	}

	public enum LineState {
		COMPLETED,
		INCOMPLETE
	}

	/**
	 * The background texture under the board, and how it is placed.
	 */
	public static final class Background {

		/**
		 * No texture, full opacity, unit scale, no pan and sidebars off.
		 */
		public static final QuestTheme.Background DEFAULT = new QuestTheme.Background(null, 1.0F, 1.0F, 0.0F, 0.0F, false);

		private final String defaultTexture;
		private final float opacity;
		private final float scale;
		private final float offsetX;
		private final float offsetY;
		private final boolean sidebars;

		public Background(String defaultTexture, float opacity, float scale, float offsetX, float offsetY, boolean sidebars) {
			this.defaultTexture = defaultTexture;
			this.opacity = opacity;
			this.scale = scale;
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.sidebars = sidebars;
		}

		public Optional<String> defaultTexture() {
			// A null texture means the theme sets none, reported as an empty Optional.
			return Optional.ofNullable(this.defaultTexture);
		}

		public float opacity() {
			return this.opacity;
		}

		public float scale() {
			return this.scale;
		}

		/** The horizontal pan. */
		public float offsetX() {
			return this.offsetX;
		}

		/** The vertical pan. */
		public float offsetY() {
			return this.offsetY;
		}

		public boolean sidebars() {
			return this.sidebars;
		}

		/**
		 * The tiling geometry for a texture of the given size, using this background's scale
		 * and offsets.
		 */
		public BackgroundTiling tiling(int x, int y, int textureWidth, int textureHeight) {
			// Only the scale and offsets are passed on; opacity and sidebars are left to the
			// caller.
			return BackgroundTiling.of(x, y, textureWidth, textureHeight, this.scale, this.offsetX, this.offsetY);
		}
	}

	/**
	 * Dependency line colors by state, and the line thickness. A state without a color
	 * keeps the color FTB Quests uses.
	 */
	public record Lines(Map<QuestTheme.LineState, Integer> colors, double thickness) {

		/**
		 * With an empty map every state reports no color, and thickness stays at 1.
		 */
		public static final QuestTheme.Lines DEFAULT = new QuestTheme.Lines(Map.of(), 1.0);

		public OptionalInt color(QuestTheme.LineState state) {
			Integer color = this.colors.get(state);
			// An absent state returns an empty OptionalInt rather than a boxed null, so callers
			// can keep their own color.
			return color == null ? OptionalInt.empty() : OptionalInt.of(color);
		}
	}

	/**
	 * Texture overrides for reward shapes.
	 *
	 * <p>{@code texture} is a path template in which {@code {shape}} is replaced by the
	 * shape name. Only shapes listed in {@code enabled} are themed. {@code aliases} maps a
	 * shape id to the name used in the template, and the optional {@code fallback} names
	 * a texture to try after the shape's own.
	 */
	public static final class Shapes {

		public static final String SHAPE_PLACEHOLDER = "{shape}";
		public static final String DEFAULT_COMPLETED_SUFFIX = "_completed";
		public static final int DEFAULT_HOVER_ALPHA = 100;
		public static final int DEFAULT_LOCK_ALPHA = 153;
		/**
		 * With a null texture, themes is false for every shape, so nothing is overridden however
		 * the other fields are set.
		 */
		public static final QuestTheme.Shapes DEFAULT = new QuestTheme.Shapes(Set.of(), null, Map.of(), null, DEFAULT_COMPLETED_SUFFIX, DEFAULT_HOVER_ALPHA, DEFAULT_LOCK_ALPHA);

		private final Set<String> enabled;
		private final String texture;
		private final Map<String, String> aliases;
		private final String fallback;
		private final String completedSuffix;
		private final int hoverAlpha;
		private final int lockAlpha;

		public Shapes(Set<String> enabled, String texture, Map<String, String> aliases, String fallback, String completedSuffix, int hoverAlpha, int lockAlpha) {
			this.enabled = enabled;
			this.texture = texture;
			this.aliases = aliases;
			this.fallback = fallback;
			this.completedSuffix = completedSuffix;
			this.hoverAlpha = hoverAlpha;
			this.lockAlpha = lockAlpha;
		}

		/** Whether this shape should be themed. */
		public boolean themes(String shapeId) {
			// Both a template and an enabled entry are needed; the enabled check uses the raw
			// shape id, before any alias is applied.
			return this.texture != null && this.enabled.contains(shapeId);
		}

		/**
		 * The candidate texture paths for the given shape, in the order they should be tried,
		 * or an empty list if the shape is not themed.
		 *
		 * <p>The order is:
		 * <ol>
		 *     <li>When completed: {@code <shape><suffix>}, then {@code <fallback><suffix>}</li>
		 *     <li>{@code <shape>}, then {@code <fallback>}</li>
		 * </ol>
		 *
		 * The suffix is {@link #DEFAULT_COMPLETED_SUFFIX} unless the theme sets another one.
		 */
		public List<String> texturePaths(String shapeId, boolean completed) {
			if (!this.themes(shapeId)) {
				return List.of();
			}

			// The alias only changes the name put into the template; a shape with no alias uses
			// its own id.
			String name = this.aliases.getOrDefault(shapeId, shapeId);

			List<String> names = new ArrayList<>();
			// Example: template "shapes/{shape}.png", shape "hex" with no alias, fallback "base",
			// completed: shapes/hex_completed.png, shapes/base_completed.png, shapes/hex.png,
			// shapes/base.png.
			if (completed) {
				names.add(name + this.completedSuffix);
				if (this.fallback != null) {
					names.add(this.fallback + this.completedSuffix);
				}
			}
			names.add(name);
			if (this.fallback != null) {
				names.add(this.fallback);
			}

			// String.replace swaps every occurrence of the placeholder; a template without one
			// yields the same path for every candidate.
			return names.stream().map(candidate -> this.texture.replace(SHAPE_PLACEHOLDER, candidate)).toList();
		}

		/**
		 * Kept within 0-255 by ThemeReader; the default is 100.
		 */
		public int hoverAlpha() {
			return this.hoverAlpha;
		}

		/**
		 * Kept within 0-255 by ThemeReader; the default is 153.
		 */
		public int lockAlpha() {
			return this.lockAlpha;
		}
	}

	/**
	 * An animated per-letter gradient between two colors over a chapter title, computed by
	 * {@link GradientColors#colorAt}.
	 */
	public record TitleGradient(int fromColor, int toColor, float speed, int phase) {

		/**
		 * Used when a theme's gradient leaves out speed or phase.
		 */
		public static final float DEFAULT_SPEED = 2.0F;
		public static final int DEFAULT_PHASE = 1;

		/**
		 * All the arithmetic lives in GradientColors; this only supplies the record's colors,
		 * speed and phase.
		 */
		public int colorAt(long nowMillis, int letterIndex) {
			return GradientColors.colorAt(nowMillis, letterIndex, this.fromColor, this.toColor, this.speed, this.phase);
		}
	}
}
