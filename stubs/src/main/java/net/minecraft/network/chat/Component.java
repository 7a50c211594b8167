// Stand-in for Minecraft's Component (Minecraft cannot be had here): literal text, or a key resolved from the
// en_us lang files of the game and of each mod on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static Map<String, String> language;
    private final String literal;
    private final String key;

    private Component(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key) {
        return new Component(null, key);
    }

    public static Component empty() {
        return literal("");
    }

    /**
     * Only en_us text is looked up in this stub, unlike Minecraft, which uses the selected
     * language; a key with no entry gives the key itself, as in Minecraft.
     */
    public String getString() {
        return key == null ? literal : language().getOrDefault(key, key);
    }

    /**
     * The lang files are read once, on first use, straight from the class path, unlike Minecraft,
     * which loads them through its resource packs.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                ClassLoader loader = Component.class.getClassLoader();
                for (String namespace : namespaces(loader)) {
                    for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                    .forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read the lang files", e);
            }
        }
        return language;
    }

    /** The game's own namespace and the id of every mod whose fabric.mod.json is on the class path. */
    private static java.util.List<String> namespaces(ClassLoader loader) throws Exception {
        java.util.List<String> namespaces = new java.util.ArrayList<>(java.util.List.of("minecraft"));
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                namespaces.add(mod.get("id").getAsString());
            }
        }
        return namespaces;
    }

    @Override
    public String toString() {
        return getString();
    }
}
