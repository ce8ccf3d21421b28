// Stand-in for Minecraft 1.20.1's Language: the en_us texts of every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Reads the en_us texts of every namespace under assets on the class path on first use, and gives
 * back the key for a missing text; Minecraft instead fills its instance from the loaded resources,
 * and its loader turns numeric %d and %f placeholders into %s, which this one does not.
 */
public final class Language {
    private static Language instance;

    private final Map<String, String> texts;

    private Language(Map<String, String> texts) {
        this.texts = texts;
    }

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language(load());
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> texts = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        try {
            for (URL root : Collections.list(loader.getResources("assets"))) {
                for (String namespace : namespaces(root)) {
                    URL lang = loader.getResource("assets/" + namespace + "/lang/en_us.json");
                    if (lang == null) {
                        continue;
                    }
                    try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                            texts.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return texts;
    }

    private static List<String> namespaces(URL assets) throws IOException, URISyntaxException {
        List<String> namespaces = new ArrayList<>();
        if ("jar".equals(assets.getProtocol())) {
            JarFile jar = ((JarURLConnection) assets.openConnection()).getJarFile();
            jar.stream().map(entry -> entry.getName().split("/"))
                .filter(parts -> parts.length > 1 && parts[0].equals("assets"))
                .map(parts -> parts[1]).distinct().forEach(namespaces::add);
        } else {
            try (Stream<Path> children = Files.list(Path.of(assets.toURI()))) {
                children.filter(Files::isDirectory).forEach(dir -> namespaces.add(dir.getFileName().toString()));
            }
        }
        return namespaces;
    }
}
