/*
 * Stand-in for Fabric Loader's loader: finds the mods by the fabric.mod.json files on the class
 * path and knows the game folder's config directory. The system property standin.ftbquests plays
 * an installed FTB Quests of another version, or "absent" for none.
 */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {

    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    /** The option that replaces the FTB Quests stand-in's version, or removes it with "absent". */
    public static final String FTB_QUESTS_OPTION = "standin.ftbquests";

    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private Path configDir;

    /** One mod: its metadata, client entrypoints and mixin configs. */
    public record Mod(String id, Version version, List<String> clientEntrypoints, List<String> mixinConfigs)
            implements ModContainer, ModMetadata {

        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public Version getVersion() {
            return version;
        }
    }

    private FabricLoaderImpl() {
    }

    /** Reads every fabric.mod.json that the class loader sees. */
    public void load(Path gameDir, ClassLoader classes) throws IOException, VersionParsingException {
        configDir = gameDir.resolve("config");
        for (URL file : Collections.list(classes.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                String id = json.get("id").getAsString();
                String version = json.get("version").getAsString();
                if (id.equals("ftbquests") && System.getProperty(FTB_QUESTS_OPTION) != null) {
                    version = System.getProperty(FTB_QUESTS_OPTION);
                    if (version.equals("absent")) {
                        continue;
                    }
                }
                JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                mods.put(id, new Mod(id, SemanticVersionImpl.parse(version),
                        names(entrypoints.get("client"), "value"), names(json.get("mixins"), "config")));
            }
        }
    }

    /** A list of names, each a string or an object holding the name under a key. */
    private static List<String> names(JsonElement list, String key) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            for (JsonElement entry : list.getAsJsonArray()) {
                names.add(entry.isJsonObject() ? entry.getAsJsonObject().get(key).getAsString() : entry.getAsString());
            }
        }
        return names;
    }

    public Collection<Mod> mods() {
        return mods.values();
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public Path getConfigDir() {
        return configDir;
    }
}
