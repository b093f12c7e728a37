package com.miteria.quests_customizer;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.QuestObjectBase;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/**
 * Everything in the default quest theme this mod changes. Every field has one sane default, a
 * pack can replace any of them without repeating the others in any json file.
 */
public class QuestTheme {

    /** Theme files from resource packs and the config file are merged, a later one overrides the earlier values. */
    private static final String FOLDER = "quests_customizer";
    /**
     * Only files at exactly this path count, anything else in the folder is ignored.
     */
    private static final String FILE = FOLDER + "/theme.json";
    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private static QuestTheme current = new QuestTheme();

    public Background background = new Background();
    public Lines dependencyLines = new Lines();
    public Shapes shapes = new Shapes();
    /** Per chapter overrides, keyed by the chapter file name or its hex or decimal id. */
    public Map<String, ChapterTheme> chapters = new HashMap<>();

    /**
     * Rebuilt by resolve on each load; a fresh theme without a load has an empty index and matches
     * by file name only.
     */
    private final transient Map<Long, ChapterTheme> chaptersById = new HashMap<>();

    /** The background drawn behind the quest tree. */
    public static class Background {
        /** Used on every chapter that does not define an override. */
        @SerializedName("default")
        public String texture;

        /** Opacity of the background, from 0 to 1. */
        public float opacity = 1f;

        /** 1 draws each png pixel as one gui pixel, 2 as two gui pixels. */
        public float scale = 1f;

        /** The scroll of the texture (x and y apart) in pixels. Negative number allowed. */
        public float offsetX;
        public float offsetY;

        /** Whether to draw the same texture on the sidebars too. */
        public boolean sidebars;
        /** Width of each sidebar (left and right). */
        public int sidebarWidth = 20;
    }

    /** Colors of the lines connecting the quests, as hex strings like #RRGGBB. */
    public static class Lines {
        /** It refers to the finished line.*/
        public String completed;
        /** It refers to the not finished line.*/
        public String incomplete;
        /** Thickness multiplier over the one from the quest map (1 keeps it). */
        public Double thickness;

        public transient Integer completedColor;
        public transient Integer incompleteColor;

        /** Resolve the colors and inherit what is not specified from the parent. */
        private void resolve(Lines parent) {
            completedColor = parseColor(completed);
            incompleteColor = parseColor(incomplete);
            if (parent != null) {
                if (completedColor == null) {
                    completedColor = parent.completedColor;
                }
                if (incompleteColor == null) {
                    incompleteColor = parent.incompleteColor;
                }
                if (thickness == null) {
                    thickness = parent.thickness;
                }
            }
            if (thickness == null) {
                thickness = 1.0;
            }
        }
    }

    /** Replaces the quest shape icons with textures for the enabled shapes. */
    public static class Shapes {
        /** Shapes to replace. Empty replaces none. */
        public Set<String> enabled = new HashSet<>();
        /** Texture id pattern, {shape} is replaced with the shape name. For example: textures/gui/quest_shapes/{shape}.png */
        public String texture;
        /** Maps a shape name to the texture name used for it. */
        public Map<String, String> aliases = new HashMap<>();
        /** Texture name used when a shape's texture is missing. If absent, the shape is not replaced. */
        public String fallback;
        /** Appended to the texture name for completed quests. */
        public String completedSuffix = "_completed";
        /** Alpha 0-255 for hovered quests. Emphasized overlay. */
        public int hoverAlpha = 100;
        /** Alpha 0-255 of the dark overlay on locked quests. */
        public int lockAlpha = 153;
    }

    /** Color oscillating between two colors along a chapter title. */
    public static class Gradient {
        /** From the gradient. */
        public String from;
        /** To the gradient. */
        public String to;
        /** Ticks per animation step, the lower the faster. */
        public float speed = 2f;
        /** Shifts the whole animation by this many steps. */
        public int phase = 1;

        public transient int fromColor;
        public transient int toColor;
    }

    /** Overrides of one chapter. Fields left blank inherit the default ones. */
    public static class ChapterTheme {
        public Gradient titleGradient;
        /** Texture id of this chapter's background. */
        public String background;
        public Lines dependencyLines;
    }

    public static QuestTheme current() {
        return current;
    }

    public ChapterTheme chapter(Chapter chapter) {
        if (chapter == null || chapters.isEmpty()) {
            return null;
        }
        var theme = chaptersById.get(chapter.id);
        // An id match wins over a file name match.
        return theme != null ? theme : chapters.get(chapter.getFilename());
    }

    /** Dependency line settings of the chapter's override if it exists, otherwise the default ones. */
    public Lines lines(QuestObjectBase object) {
        var chapterTheme = object instanceof Chapter chapter ? chapter(chapter) : null;
        // After resolve every chapter has non-null lines, either its own or the shared defaults.
        return chapterTheme != null ? chapterTheme.dependencyLines : dependencyLines;
    }

    /** Merges the theme files from resources, then the config file, and replaces the current theme. */
    public static void load(class_3300 manager) {
        var json = new JsonObject();

        // Several packs can ship the file, so sort them to always get the same result
        Map<class_2960, List<class_3298>> found = manager.method_41265(FOLDER, id -> id.method_12832().equals(FILE));
        // Packs are applied in sorted id order so the merged result does not depend on map order.
        // A broken file is skipped without undoing earlier merges.
        found.keySet().stream().sorted().forEach(id -> {
            for (var resource : found.get(id)) {
                try (Reader reader = resource.method_43039()) {
                    merge(json, JsonParser.parseReader(reader).getAsJsonObject());
                } catch (IOException | JsonParseException | IllegalStateException exception) {
                    QuestsCustomizer.LOGGER.warn("Skipping broken quest theme {} from {}", id, resource.method_14480(), exception);
                }
            }
        });

        // The config file is merged last, so it overrides every resource pack.
        var userFile = FabricLoader.getInstance().getConfigDir().resolve(QuestsCustomizer.MOD_ID + ".json");
        if (Files.isRegularFile(userFile)) {
            try (Reader reader = Files.newBufferedReader(userFile)) {
                merge(json, JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException | JsonParseException | IllegalStateException exception) {
                QuestsCustomizer.LOGGER.warn("Skipping broken quest theme config {}", userFile, exception);
            }
        }

        try {
            var theme = GSON.fromJson(json, QuestTheme.class);
            theme.resolve();
            // The current theme is only replaced once parsing and resolving succeed.
            current = theme;
        } catch (JsonParseException exception) {
            QuestsCustomizer.LOGGER.warn("Quest theme has bad values, keeping the previous one", exception);
        }
    }

    /** Merges source into the target, object by object. <code>null</code> removes a key. */
    private static void merge(JsonObject target, JsonObject source) {
        for (var entry : source.entrySet()) {
            String key = entry.getKey();
            JsonElement element = entry.getValue();

            if (element.isJsonNull()) {
                target.remove(key);
            } else if (element.isJsonObject()) {
                // A non-object value under the same key is replaced by an empty object before
                // merging into it.
                if (!target.has(key) || !target.get(key).isJsonObject()) {
                    target.add(key, new JsonObject());
                }
                merge(target.getAsJsonObject(key), element.getAsJsonObject());
            } else {
                // Arrays and primitives replace the earlier value as a whole and are not merged.
                target.add(key, element);
            }
        }
    }

    private void resolve() {
        // The defaults must be resolved first, chapters inherit their resolved colors and
        // thickness.
        dependencyLines.resolve(null);

        // Keys may have surrounding spaces, strip them
        var keyed = new HashMap<String, ChapterTheme>();
        // If two keys strip to the same text, only one of them is kept.
        chapters.forEach((key, chapter) -> keyed.put(key.strip(), chapter));
        chapters = keyed;

        // Each chapter inherits the default lines, and the chapters are also indexed by their hex and decimal id.
        chapters.forEach((key, chapter) -> {
            if (chapter.dependencyLines == null) {
                // The defaults object is shared, so changing it changes every chapter without its
                // own lines.
                chapter.dependencyLines = dependencyLines; // share the resolved defaults
            } else {
                chapter.dependencyLines.resolve(dependencyLines);
            }

            Gradient gradient = chapter.titleGradient;
            if (gradient != null) {
                Integer from = parseColor(gradient.from);
                Integer to = parseColor(gradient.to);
                if (from == null || to == null) {
                    // A gradient with an invalid color is dropped, and the title stays unanimated.
                    chapter.titleGradient = null;
                } else {
                    gradient.fromColor = from;
                    gradient.toColor = to;
                }
            }

            try {
                if (key.matches("[0-9a-fA-F]{16}")) {
                    // A 16 digit hex key is an unsigned id, so values above Long.MAX_VALUE become
                    // negative longs.
                    chaptersById.put(Long.parseUnsignedLong(key, 16), chapter);
                }
                if (key.matches("-?\\d+")) {
                    // putIfAbsent keeps the hex reading when a key of 16 decimal digits matches
                    // both patterns.
                    chaptersById.putIfAbsent(Long.parseLong(key), chapter);
                }
            } catch (NumberFormatException ignored) {
            }
        });
    }

    /** Parses a hexadecimal color with an optional leading #, null if it is not valid. */
    private static Integer parseColor(String value) {
        if (value == null) {
            return null;
        }
        String hex = value.strip();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        try {
            // Only the low 24 bits are kept, so an alpha byte in #AARRGGBB is dropped.
            return Integer.parseUnsignedInt(hex, 16) & 0xFFFFFF;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
