/*
 * Tags each parsed theme object with where it came from so ThemeFile.merge can fold them together
 * in a fixed order. ThemeSources builds one per pack file, plus userOverride for the config file.
 * merge sorts them with MERGE_ORDER and deep-merges each into one fresh object that ThemeReader
 * then reads.
 */
package com.miteria.quests_customizer.config;

import com.miteria.quests_customizer.logic.JsonMerge;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * One theme file as it was found, with the pack index and namespace it came from.
 *
 * <p>Files are merged in order of pack index, then namespace.
 */
public record ThemeFile(int packIndex, String namespace, JsonObject json) {

	/** The pack index given to the user's {@code config/quests_customizer.json} overrides. */
	public static final int USER_OVERRIDE_INDEX = Integer.MAX_VALUE;

	/**
	 * Used only as the tie-breaker in MERGE_ORDER, and no pack file shares the user override's
	 * index.
	 */
	private static final String USER_OVERRIDE_NAMESPACE = "config";
	/**
	 * Lower pack indices come first, and ties are broken by namespace in string order. A pack
	 * index of -1 sorts ahead of every real pack, and Integer.MAX_VALUE after all of them.
	 */
	private static final Comparator<ThemeFile> MERGE_ORDER = Comparator.comparingInt(ThemeFile::packIndex).thenComparing(ThemeFile::namespace);

	public static ThemeFile userOverride(JsonObject json) {
		return new ThemeFile(ThemeFile.USER_OVERRIDE_INDEX, ThemeFile.USER_OVERRIDE_NAMESPACE, json);
	}

	/**
	 * Deep-merges every file into one object in merge order, the user's overrides last.
	 */
	public static JsonObject merge(List<ThemeFile> files) {
		JsonObject merged = new JsonObject();
		// Sorting happens on a stream, so the caller's list is left in its own order; with no
		// files the result is an empty object.
		files.stream().sorted(ThemeFile.MERGE_ORDER).forEach(file -> JsonMerge.deepMerge(merged, file.json()));
		return merged;
	}
}
