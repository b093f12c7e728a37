/*
 * Holds the single theme every reader sees, starting as QuestTheme.DEFAULT until install replaces
 * it.
 */
package com.miteria.quests_customizer.config;

/**
 * Holds the theme currently in use.
 */
public final class ActiveTheme {

	/**
	 * volatile, so a theme installed on one thread is seen by readers on other threads without
	 * locking.
	 */
	private static volatile QuestTheme current = QuestTheme.DEFAULT;

	private ActiveTheme() {
	}

	/** The theme in use right now. */
	public static QuestTheme get() {
		return current;
	}

	/**
	 * Replaces the theme in use.
	 */
	public static void install(QuestTheme theme) {
		current = theme;
	}
}
