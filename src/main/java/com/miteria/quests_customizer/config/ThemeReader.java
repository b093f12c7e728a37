/*
 * Builds a QuestTheme from one merged theme object, never failing: every problem goes to warn and
 * the affected value takes its default. read reads the global background, lines and shapes first.
 * It then turns each entry of "chapters" into a ChapterEntry whose key may also read as one or
 * more ids. index runs once per per-chapter setting over those entries, so a chapter lacking one
 * setting still gets the others. Chapter lines are read against the global lines, which is why
 * those are built first.
 */
package com.miteria.quests_customizer.config;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Turns a theme's JSON into a {@link QuestTheme}, reporting problems through a warning
 * callback instead of failing.
 *
 * <p>It decides what the settings mean: which chapter they belong to, which settings
 * chapters inherit, and what counts as a usable value.
 */
public final class ThemeReader {

	// A chapter id written as 16 hexadecimal digits.
	private static final Pattern HEX_CHAPTER_ID = Pattern.compile("[0-9a-fA-F]{16}");

	// A chapter id written as a decimal number.
	private static final Pattern DECIMAL_CHAPTER_ID = Pattern.compile("-?\\d+");
	/**
	 * Base used to read 16-digit hexadecimal ids.
	 */
	private static final int HEX_RADIX = 16;

	// The ends of the opacity range.
	private static final double FULLY_TRANSPARENT = 0.0;
	/**
	 * Opacity is checked inclusively against 0 and 1.
	 */
	private static final double FULLY_OPAQUE = 1.0;

	// The range of an alpha channel.
	private static final int MIN_ALPHA = 0;
	/**
	 * Both shape alpha values must be whole numbers from 0 to 255 inclusive.
	 */
	private static final int MAX_ALPHA = 0xFF;

	/** A chapters entry, with the ids its key can be read as. */
	private record ChapterEntry(String key, List<Long> ids, JsonSection section) {
	}

	private ThemeReader() {
	}

	public static QuestTheme read(JsonObject json, Consumer<String> warn) {
		JsonSection root = JsonSection.root(json, warn);
		QuestTheme.Background background = root.section("background").map(ThemeReader::background).orElse(QuestTheme.Background.DEFAULT);
		// Global lines start from the built-in defaults; chapter lines below start from this
		// result.
		QuestTheme.Lines lines = root.section("dependency_lines").map(section -> ThemeReader.lines(section, QuestTheme.Lines.DEFAULT)).orElse(QuestTheme.Lines.DEFAULT);

		QuestTheme.Shapes shapes = root.section("shapes").map(ThemeReader::shapes).orElse(QuestTheme.Shapes.DEFAULT);
		// Chapters are read once here and shared by all three index calls.
		List<ChapterEntry> chapters = root.section("chapters").map(ThemeReader::chapters).orElse(List.of());

		return new QuestTheme(
				background,
				lines,
				shapes,
				ThemeReader.index(chapters, chapter -> chapter.section("title_gradient").flatMap(ThemeReader::gradient)),
				ThemeReader.index(chapters, chapter -> chapter.text("background")),
				// A chapter's lines inherit whatever the global lines already set, so one that only
				// changes a color does not lose its thickness.
				ThemeReader.index(chapters, chapter -> chapter.section("dependency_lines").map(section -> ThemeReader.lines(section, lines)))
		);
	}

	private static QuestTheme.Background background(JsonSection section) {
		// The key is only reported; its value is never read.
		if (section.has("sidebar_width")) {
			section.warn("sidebar_width", "is no longer supported, the background now lines up with the FTB Quests sidebars on its own");
		}

		QuestTheme.Background defaults = QuestTheme.Background.DEFAULT;
		return new QuestTheme.Background(
				section.text("default").orElse(null),
				(float) section.between("opacity", defaults.opacity(), FULLY_TRANSPARENT, FULLY_OPAQUE),
				(float) section.positive("scale", defaults.scale()),
				(float) section.number("offset_x", defaults.offsetX()),
				(float) section.number("offset_y", defaults.offsetY()),
				section.flag("sidebars", defaults.sidebars())
		);
	}

	/**
	 * Unset values fall back to {@code inherited}.
	 */
	private static QuestTheme.Lines lines(JsonSection section, QuestTheme.Lines inherited) {
		// The EnumMap is seeded with the inherited colors, then overridden per state. If global
		// completed is red and the chapter sets only incomplete, the chapter keeps red for
		// completed.
		Map<QuestTheme.LineState, Integer> colors = new EnumMap<>(QuestTheme.LineState.class);
		colors.putAll(inherited.colors());
		section.color("completed").ifPresent(color -> colors.put(QuestTheme.LineState.COMPLETED, color));
		section.color("incomplete").ifPresent(color -> colors.put(QuestTheme.LineState.INCOMPLETE, color));
		// Map.copyOf freezes the result so the Lines record cannot be changed through the map it
		// was given.
		return new QuestTheme.Lines(Map.copyOf(colors), section.positive("thickness", inherited.thickness()));
	}

	private static QuestTheme.Shapes shapes(JsonSection section) {
		Set<String> enabled = section.textSet("enabled");
		Optional<String> texture = section.text("texture");
		// A template is what makes shapes themed, so an enabled list without one is reported
		// rather than silently ignored.
		if (texture.isEmpty() && !enabled.isEmpty()) {
			section.warn("texture", "is missing, so shapes.enabled " + enabled + " has no effect");
		}

		return new QuestTheme.Shapes(
				enabled,
				texture.orElse(null),
				section.textMap("aliases"),
				section.text("fallback").orElse(null),
				section.text("completed_suffix").orElse(QuestTheme.Shapes.DEFAULT_COMPLETED_SUFFIX),
				section.wholeNumber("hover_alpha", QuestTheme.Shapes.DEFAULT_HOVER_ALPHA, MIN_ALPHA, MAX_ALPHA),
				section.wholeNumber("lock_alpha", QuestTheme.Shapes.DEFAULT_LOCK_ALPHA, MIN_ALPHA, MAX_ALPHA)
		);
	}

	private static Optional<QuestTheme.TitleGradient> gradient(JsonSection section) {
		// When either key is missing, the whole gradient section is reported at its own path.
		if (section.has("from") && section.has("to")) {
			OptionalInt from = section.color("from");
			OptionalInt to = section.color("to");
			// A present but unparsable color has already been reported by color, so this just
			// drops the gradient without a second warning.
			if (!from.isEmpty() && !to.isEmpty()) {
				return Optional.of(new QuestTheme.TitleGradient(
						from.getAsInt(),
						to.getAsInt(),
						(float) section.positive("speed", QuestTheme.TitleGradient.DEFAULT_SPEED),
						section.wholeNumber("phase", QuestTheme.TitleGradient.DEFAULT_PHASE)
				));
			}
			return Optional.empty();
		}

		section.warnSelf("needs both from and to");
		return Optional.empty();
	}

	/** Each key is matched as a filename and, where it reads as one, as a chapter id. */
	private static List<ChapterEntry> chapters(JsonSection section) {
		List<ChapterEntry> chapters = new ArrayList<>();
		for (Map.Entry<String, JsonSection> entry : section.sections().entrySet()) {
			// The key is stripped so a stray space does not stop it from matching a filename or
			// reading as an id.
			String key = entry.getKey().strip();
			chapters.add(new ChapterEntry(key, ThemeReader.chapterIds(key, entry.getValue()), entry.getValue()));
		}
		return chapters;
	}

	/**
	 * Indexes one per-chapter setting by each chapter's key and by every id the key reads as.
	 */
	private static <T> ChapterIndex<T> index(List<ChapterEntry> chapters, Function<JsonSection, Optional<T>> setting) {
		Map<Long, T> byId = new HashMap<>();
		Map<String, T> byKey = new HashMap<>();
		for (ChapterEntry chapter : chapters) {
			setting.apply(chapter.section()).ifPresent(value -> {
				// Every chapter with the setting is stored by its key as well as by the ids it
				// reads as; when two entries share a key or id, the later one in file order wins.
				byKey.put(chapter.key(), value);
				chapter.ids().forEach(id -> byId.put(id, value));
			});
		}
		// Frozen with Map.copyOf so the theme cannot be changed after it is built.
		return new ChapterIndex<>(Map.copyOf(byId), Map.copyOf(byKey));
	}

	/**
	 * Every chapter id the key can be read as, either as hexadecimal or as decimal; empty
	 * when it reads as neither.
	 */
	private static List<Long> chapterIds(String key, JsonSection section) {
		List<Long> ids = new ArrayList<>();
		if (ThemeReader.HEX_CHAPTER_ID.matcher(key).matches()) {
			// parseUnsignedLong accepts all 16 hex digits, so "ffffffffffffffff" becomes -1
			// instead of overflowing. A key of sixteen decimal digits such as "0000000000000123"
			// matches both patterns and yields two ids, 291 and 123.
			ids.add(Long.parseUnsignedLong(key, HEX_RADIX));
		}

		if (ThemeReader.DECIMAL_CHAPTER_ID.matcher(key).matches()) {
			ThemeReader.decimalId(key, section).ifPresent(ids::add);
		}

		return List.copyOf(ids);
	}

	/** Present when the key parses, and absent with a warning when it is too long to. */
	private static OptionalLong decimalId(String key, JsonSection section) {
		try {
			// A run of digits beyond the long range, such as 20 nines, fails here and is reported;
			// the key still matches by filename.
			return OptionalLong.of(Long.parseLong(key));
		} catch (NumberFormatException e) {
			section.warnSelf("is too long for a chapter id, it only matches a chapter filename");
			return OptionalLong.empty();
		}
	}
}
