/*
 * Stand-in for FTB Quests' client quest file. Its quest book is read from the game folder's
 * config/ftbquests/quests/chapters/, one JSON file a chapter (the file name without .json is the
 * chapter's filename): {"id": hex, "title", "quests": [{"id": hex, "title", "x", "y", "shape",
 * "completed", "locked", "hovered", "selected", "dependencies": [hex ids]}]}.
 */
package dev.ftb.mods.ftbquests.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.TeamData;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_746;

public class ClientQuestFile {

    public static ClientQuestFile INSTANCE;

    public TeamData selfTeamData;
    public final List<Chapter> chapters = new ArrayList<>();

    /** Loads the quest book and makes it the client's. */
    public static ClientQuestFile load(Path questsFolder) throws IOException {
        ClientQuestFile file = new ClientQuestFile();
        file.selfTeamData = new TeamData();
        Map<Long, Quest> quests = new HashMap<>();
        Map<Quest, List<Long>> dependencies = new HashMap<>();
        List<Path> chapterFiles;
        try (Stream<Path> files = Files.list(questsFolder.resolve("chapters"))) {
            chapterFiles = files.filter(path -> path.toString().endsWith(".json")).sorted().toList();
        }
        for (Path chapterFile : chapterFiles) {
            JsonObject json;
            try (Reader reader = Files.newBufferedReader(chapterFile)) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            String filename = chapterFile.getFileName().toString().replaceFirst("\\.json$", "");
            Chapter chapter = new Chapter(hexId(json.get("id")), filename, json.get("title").getAsString());
            for (JsonElement element : json.getAsJsonArray("quests")) {
                JsonObject entry = element.getAsJsonObject();
                Quest quest = new Quest(hexId(entry.get("id")), entry.get("title").getAsString(),
                        entry.get("x").getAsInt(), entry.get("y").getAsInt(),
                        entry.has("shape") ? entry.get("shape").getAsString() : null);
                quest.locked = flag(entry, "locked");
                quest.hovered = flag(entry, "hovered");
                quest.selected = flag(entry, "selected");
                if (flag(entry, "completed")) {
                    file.selfTeamData.completed.add(quest.id);
                }
                List<Long> ids = new ArrayList<>();
                if (entry.has("dependencies")) {
                    entry.getAsJsonArray("dependencies").forEach(id -> ids.add(hexId(id)));
                }
                dependencies.put(quest, ids);
                quests.put(quest.id, quest);
                chapter.quests.add(quest);
            }
            file.chapters.add(chapter);
        }
        dependencies.forEach((quest, ids) -> ids.forEach(id -> quest.dependencies.add(quests.get(id))));
        INSTANCE = file;
        return file;
    }

    /**
     * The player is ignored, so every player gets the one team data built by load, whereas FTB
     * Quests looks up the data of the player's team.
     */
    public TeamData getOrCreateTeamData(class_746 player) {
        return selfTeamData;
    }

    private static long hexId(JsonElement id) {
        return Long.parseUnsignedLong(id.getAsString(), 16);
    }

    private static boolean flag(JsonObject entry, String key) {
        return entry.has(key) && entry.get(key).getAsBoolean();
    }
}
