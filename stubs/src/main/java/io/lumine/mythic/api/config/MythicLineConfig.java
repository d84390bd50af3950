// Stand-in for the MythicMobs plug-in (not served here): the key=value options of a drop line.
package io.lumine.mythic.api.config;

import java.util.Map;

public class MythicLineConfig {
    private final Map<String, String> options;

    public MythicLineConfig(Map<String, String> options) {
        this.options = options;
    }

    public String getString(String key) {
        return options.get(key);
    }
}
