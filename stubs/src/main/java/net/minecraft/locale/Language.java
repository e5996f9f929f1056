// Stand-in for Minecraft: the English texts of every lang file on the class path.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    /**
     * Merges every en_us lang file found under assets into one map, unlike Minecraft, whose
     * instance follows the client's chosen language.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            ResourceManager.listResources("assets").forEach((path, url) -> {
                if (path.endsWith("/lang/en_us.json")) {
                    ResourceManager.readJson(url).getAsJsonObject().entrySet()
                            .forEach(e -> instance.texts.put(e.getKey(), e.getValue().getAsString()));
                }
            });
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return texts.containsKey(key);
    }
}
