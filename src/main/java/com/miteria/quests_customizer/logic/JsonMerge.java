/*
 * Deep-merges one JSON object into another for ThemeFile.merge: a null value removes the key, an
 * object is merged into the object under the same key, anything else replaces the earlier value.
 */
package com.miteria.quests_customizer.logic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** Merges theme objects, a later one overriding the earlier values. */
public final class JsonMerge {

    private JsonMerge() {}

    /** Merges source into target, object by object. {@code null} removes a key. */
    public static void deepMerge(JsonObject target, JsonObject source) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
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
                deepMerge(target.getAsJsonObject(key), element.getAsJsonObject());
            } else {
                // Arrays and primitives replace the earlier value as a whole and are not merged.
                target.add(key, element);
            }
        }
    }
}
