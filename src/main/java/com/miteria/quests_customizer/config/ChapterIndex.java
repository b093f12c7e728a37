/*
 * Looks up one per-chapter setting in byId by numeric chapter id first, then in byKey by chapter
 * filename. Both maps are built together by ThemeReader.index.
 */
package com.miteria.quests_customizer.config;

import java.util.Map;
import java.util.Optional;

/**
 * Per-chapter settings, looked up by chapter id or, failing that, by chapter filename.
 */
public record ChapterIndex<T>(Map<Long, T> byId, Map<String, T> byKey) {

	/** No per-chapter settings. */
	public static <T> ChapterIndex<T> empty() {
		return new ChapterIndex<>(Map.of(), Map.of());
	}

	/**
	 * The setting for a chapter.
	 *
	 * <p>A match by id wins over a match by filename.
	 */
	public Optional<T> find(long chapterId, String filename) {
		T byChapterId = this.byId.get(chapterId);
		if (byChapterId != null) {
			return Optional.of(byChapterId);
		}

		// With no filename there is nothing to match in byKey, so a miss by id ends the search as
		// empty.
		if (filename == null) {
			return Optional.empty();
		}

		return Optional.ofNullable(this.byKey.get(filename));
	}
}
