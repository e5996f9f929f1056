// Stand-in for Minecraft: finds the data and asset files on the class path.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class ResourceManager {
    // Every file below the given root folder, keyed by its path from that root (such as "ofonsdelight/lang/en_us.json").
    public static Map<String, URL> listResources(String root) {
        // Results are keyed by plain path under the root and sorted by it, instead of by
        // namespaced id as in Minecraft. A later class path root holding the same path replaces
        // the earlier one.
        Map<String, URL> found = new TreeMap<>();
        try {
            for (URL base : Collections.list(ResourceManager.class.getClassLoader().getResources(root))) {
                if ("file".equals(base.getProtocol())) {
                    Path dir = Paths.get(base.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            found.put(dir.relativize(file).toString().replace('\\', '/'), file.toUri().toURL());
                        }
                    }
                } else if ("jar".equals(base.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) base.openConnection();
                    String prefix = root + "/";
                    for (var entry : Collections.list(connection.getJarFile().entries())) {
                        if (!entry.isDirectory() && entry.getName().startsWith(prefix)) {
                            found.put(entry.getName().substring(prefix.length()),
                                    new URL("jar:" + connection.getJarFileURL() + "!/" + entry.getName()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list resources under " + root, e);
        }
        return found;
    }

    public static JsonElement readJson(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ResourceManager() {
    }
}
