/*
 * Collects every theme source as a list of ThemeFile for ThemeFile.merge. Pack files are found
 * through the manager's method_41265 listing under the quests_customizer folder, keeping only
 * exact theme.json paths. Each resource found is read separately and tagged with its pack's
 * position in method_29213 and its namespace. The user's config file is read last, if it exists.
 * read parses each source and turns every failure into a warning plus an empty result, so one
 * broken file never stops the rest.
 */
package com.miteria.quests_customizer.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3262;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/**
 * Gathers the theme files to merge.
 *
 * <p>Each resource pack may provide a {@code quests_customizer/theme.json}, which is
 * tagged with the index of the pack it came from. The user can add overrides in
 * {@code config/quests_customizer.json}.
 */
public final class ThemeSources {

	private static final String FOLDER = "quests_customizer";
	private static final String PACK_FILE = ThemeSources.FOLDER + "/theme.json";
	/**
	 * Resolved against the config directory, giving config/quests_customizer.json.
	 */
	private static final String USER_FILE = ThemeSources.FOLDER + ".json";

	private ThemeSources() {
	}

	public static List<ThemeFile> collect(class_3300 manager, Consumer<String> warn) {
		// The list is kept only so indexOf can turn each resource's method_45304 into a position,
		// which becomes the ThemeFile's packIndex.
		List<class_3262> packs = manager.method_29213().toList();

		List<ThemeFile> files = new ArrayList<>();
		manager.method_41265(ThemeSources.FOLDER, id -> id.method_12832().equals(ThemeSources.PACK_FILE)).forEach((id, resources) -> {
			// Every resource under a matching id is read, not only the first, so several packs
			// providing the same file each contribute one ThemeFile.
			for (class_3298 resource : resources) {
				read(resource::method_43039, id + " from pack " + resource.method_14480(), warn).ifPresent(json -> files.add(
						new ThemeFile(packs.indexOf(resource.method_45304()), id.method_12836(), json)
				));
			}
		});

		Path userFile = FabricLoader.getInstance().getConfigDir().resolve(ThemeSources.USER_FILE);
		// A missing file, or a directory under that name, is skipped without a warning.
		if (Files.isRegularFile(userFile)) {
			read(() -> Files.newBufferedReader(userFile), userFile.toString(), warn).ifPresent(json -> files.add(ThemeFile.userOverride(json)));
		}

		return files;
	}

	/** A file that cannot be read is reported and skipped rather than being fatal. */
	private static Optional<JsonObject> read(ReaderOpener opener, String name, Consumer<String> warn) {
		// The opener runs inside the try, so a failure to open is reported like a parse failure,
		// and the reader is closed either way.
		try (Reader reader = opener.open()) {
			JsonElement json = JsonParser.parseReader(reader);
			if (json.isJsonObject()) {
				return Optional.of(json.getAsJsonObject());
			}

			// A top-level array or primitive parses fine but cannot be merged, so it is reported
			// and skipped.
			warn.accept("Skipping quest theme " + name + ": it must be a JSON object, got " + json);
		} catch (IOException | JsonParseException e) {
			warn.accept("Skipping quest theme " + name + ": " + e.getMessage());
		}
		return Optional.empty();
	}

	/**
	 * Lets a pack resource and a config file be opened the same way, with the IOException left for
	 * read to catch.
	 */
	@FunctionalInterface
	private interface ReaderOpener {
		Reader open() throws IOException;
	}
}
