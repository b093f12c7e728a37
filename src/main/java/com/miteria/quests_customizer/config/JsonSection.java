/*
 * Reads typed values out of a merged theme object for ThemeReader, one key at a time, never
 * throwing on bad input. Each nested object becomes its own JsonSection, carrying a dotted path
 * and the same warn callback, so a message names where the bad value sits. Every getter follows
 * one pattern: an absent key gives the fallback silently; a value of the wrong shape or outside
 * its range is reported through invalid and also gives the fallback. Numbers go through the
 * private number and parseNumber before the range checks in between, positive and wholeNumber.
 */
package com.miteria.quests_customizer.config;

import com.miteria.quests_customizer.logic.HexColor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Reads a theme file one typed field at a time, complaining about anything it cannot use.
 *
 * <p>Every field of the wrong type or out of range is reported with the path it lives at,
 * and the caller's fallback is used instead.
 *
 * <p>A field that is absent is not mentioned at all; it simply takes its fallback.
 */
final class JsonSection {

	/**
	 * Dotted path from the root, such as "shapes.aliases"; empty for the root section.
	 */
	private final String path;

	private final JsonObject json;

	/**
	 * The same callback is handed down to every nested section, so all warnings from one read go
	 * to one place.
	 */
	private final Consumer<String> warn;

	private JsonSection(String path, JsonObject json, Consumer<String> warn) {
		this.path = path;
		this.json = json;
		this.warn = warn;
	}

	static JsonSection root(JsonObject json, Consumer<String> warn) {
		return new JsonSection("", json, warn);
	}

	boolean has(String key) {
		return this.json.has(key);
	}

	/** Reports a problem with one of the fields, by path. */
	void warn(String key, String problem) {
		// Produces messages such as "shapes.hover_alpha must be 0-255, got 300".
		this.warn.accept(this.pathOf(key) + " " + problem);
	}

	/** Reports a problem with this whole section, by path. */
	void warnSelf(String problem) {
		this.warn.accept(this.path + " " + problem);
	}

	Optional<JsonSection> section(String key) {
		JsonElement value = this.json.get(key);
		if (value == null) {
			return Optional.empty();
		}
		if (!value.isJsonObject()) {
			this.invalid(key, "an object", value);
			return Optional.empty();
		}
		// A non-object value has already been reported above; only objects become nested sections.
		return Optional.of(new JsonSection(this.pathOf(key), value.getAsJsonObject(), this.warn));
	}

	/** Every nested object in the section, in file order. */
	Map<String, JsonSection> sections() {
		Map<String, JsonSection> sections = new LinkedHashMap<>();
		for (String key : this.json.keySet()) {
			// A key whose value is not an object is reported by section and left out of the map.
			this.section(key).ifPresent(section -> sections.put(key, section));
		}
		return sections;
	}

	/** Blank and absent both mean "not set". */
	Optional<String> text(String key) {
		JsonElement value = this.json.get(key);
		if (value == null) {
			return Optional.empty();
		}
		if (!value.isJsonPrimitive()) {
			this.invalid(key, "a string", value);
			return Optional.empty();
		}
		// The text is stripped before the blank check, so "  " counts as not set, just like an
		// absent key.
		String text = value.getAsString().strip();
		return text.isEmpty() ? Optional.empty() : Optional.of(text);
	}

	OptionalInt color(String key) {
		JsonElement value = this.json.get(key);
		if (value == null) {
			return OptionalInt.empty();
		}
		// A non-primitive is treated the same as an unparsable string, so an object or array gets
		// the same hex-color warning.
		OptionalInt color = value.isJsonPrimitive() ? HexColor.parseRgb(value.getAsString()) : OptionalInt.empty();
		if (color.isEmpty()) {
			this.invalid(key, "a hex color like #F1A01E", value);
		}
		return color;
	}

	double number(String key, double fallback) {
		return this.number(key).orElse(fallback);
	}

	double between(String key, double fallback, double min, double max) {
		OptionalDouble number = this.number(key);
		if (number.isEmpty()) {
			return fallback;
		}
		// Both ends are inclusive: for opacity with range 0-1, 1.0 is kept while 1.2 is reported
		// as "must be 0-1, got 1.2" and the fallback is used.
		if (number.getAsDouble() < min || number.getAsDouble() > max) {
			this.invalid(key, JsonSection.format(min) + "-" + JsonSection.format(max), this.json.get(key));
			return fallback;
		}
		return number.getAsDouble();
	}

	double positive(String key, double fallback) {
		OptionalDouble number = this.number(key);
		if (number.isEmpty()) {
			return fallback;
		}
		// Zero is rejected along with negatives, so a scale or thickness of 0 falls back.
		if (number.getAsDouble() <= 0.0) {
			this.invalid(key, "greater than 0", this.json.get(key));
			return fallback;
		}
		return number.getAsDouble();
	}

	int wholeNumber(String key, int fallback) {
		return this.wholeNumber(key, fallback, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * A whole number in a range.
	 *
	 * <p>A fractional or out-of-range value is reported and the fallback is used instead.
	 */
	int wholeNumber(String key, int fallback, int min, int max) {
		OptionalDouble number = this.number(key);
		if (number.isEmpty()) {
			return fallback;
		}
		double value = number.getAsDouble();
		// A value counts as whole only if rounding leaves it unchanged: 3.0 passes, 2.5 is
		// reported.
		if (value != Math.rint(value)) {
			this.invalid(key, "a whole number", this.json.get(key));
			return fallback;
		}
		// Checking the range before the cast keeps (int) from clamping large values silently: 300
		// against 0-255 is reported, not cut down.
		if (value < min || value > max) {
			this.invalid(key, min + "-" + max, this.json.get(key));
			return fallback;
		}
		return (int) value;
	}

	boolean flag(String key, boolean fallback) {
		JsonElement value = this.json.get(key);
		if (value == null) {
			return fallback;
		}
		// A string "true" or "TRUE" is accepted as well as a JSON boolean, since both read back as
		// text that matches ignoring case.
		if (value.isJsonPrimitive() && value.getAsString().equalsIgnoreCase("true")) {
			return true;
		}
		if (value.isJsonPrimitive() && value.getAsString().equalsIgnoreCase("false")) {
			return false;
		}
		this.invalid(key, "true or false", value);
		return fallback;
	}

	Set<String> textSet(String key) {
		JsonElement value = this.json.get(key);
		if (value == null) {
			return Set.of();
		}
		if (!value.isJsonArray()) {
			this.invalid(key, "a list of strings", value);
			return Set.of();
		}

		Set<String> texts = new LinkedHashSet<>();
		for (JsonElement element : value.getAsJsonArray()) {
			if (element.isJsonPrimitive()) {
				// Entries are stripped, so " star" and "star" collapse into one; a blank entry is
				// kept as an empty string.
				texts.add(element.getAsString().strip());
			} else {
				this.warn(key, "must only contain strings, got " + element);
			}
		}
		// Set.copyOf gives an unmodifiable set that does not keep the file order the LinkedHashSet
		// collected.
		return Set.copyOf(texts);
	}

	Map<String, String> textMap(String key) {
		Optional<JsonSection> section = this.section(key);
		if (section.isEmpty()) {
			return Map.of();
		}

		Map<String, String> texts = new LinkedHashMap<>();
		for (String entryKey : section.get().json.keySet()) {
			// Keys are stripped before storing, so if two keys differ only in surrounding spaces,
			// the later one wins; blank values are dropped by text.
			section.get().text(entryKey).ifPresent(text -> texts.put(entryKey.strip(), text));
		}
		return Map.copyOf(texts);
	}

	private OptionalDouble number(String key) {
		JsonElement value = this.json.get(key);
		if (value == null) {
			return OptionalDouble.empty();
		}
		OptionalDouble number = JsonSection.parseNumber(value);
		if (number.isEmpty()) {
			this.invalid(key, "a number", value);
		}
		return number;
	}

	/**
	 * Accepts any primitive that reads as a finite number.
	 *
	 * <p>Booleans are primitives as well, so they are turned away explicitly.
	 */
	private static OptionalDouble parseNumber(JsonElement value) {
		// A string primitive such as "1.5" also parses here. Booleans are turned away, and NaN or
		// infinities come back empty, so every caller only ever sees finite numbers.
		if (value.isJsonPrimitive() && !value.getAsJsonPrimitive().isBoolean()) {
			try {
				double number = value.getAsDouble();
				return Double.isFinite(number) ? OptionalDouble.of(number) : OptionalDouble.empty();
			} catch (NumberFormatException e) {
				return OptionalDouble.empty();
			}
		}
		return OptionalDouble.empty();
	}

	private void invalid(String key, String expected, JsonElement value) {
		this.warn(key, "must be " + expected + ", got " + value);
	}

	private String pathOf(String key) {
		// At the root the key stands alone; below it, "background" plus "opacity" gives
		// "background.opacity".
		return this.path.isEmpty() ? key : this.path + "." + key;
	}

	private static String format(double number) {
		// Whole bounds print without a decimal point, so the 0.0-1.0 opacity range reads "0-1" in
		// warnings.
		return number == Math.rint(number) ? Long.toString((long) number) : Double.toString(number);
	}
}
