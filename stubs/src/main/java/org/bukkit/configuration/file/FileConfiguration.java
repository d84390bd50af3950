// Stand-in for the Paper API (not served here): a YAML config read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> root;

    public FileConfiguration(InputStream yaml) {
        Map<String, Object> loaded = new Yaml().load(new InputStreamReader(yaml, StandardCharsets.UTF_8));
        this.root = loaded == null ? Map.of() : loaded;
    }

    /**
     * A dotted path such as "mongodb.uri" walks nested sections; null where nothing is set.
     */
    @SuppressWarnings("unchecked")
    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
}
