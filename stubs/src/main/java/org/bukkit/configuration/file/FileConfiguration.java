// Stand-in for the Bukkit API: a flat YAML file with defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.apache.commons.io.FileUtils;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfiguration(File file) throws IOException {
        this.file = file;
        if (file.exists())
            Optional.ofNullable(new Yaml().<Map<String, Object>>load(FileUtils.readFileToString(file, "UTF-8")))
                    .ifPresent(values::putAll);
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public String getString(String path) {
        return Objects.toString(values.getOrDefault(path, defaults.get(path)), null);
    }

    public FileConfigurationOptions options() {
        return options;
    }

    /**
     * Unlike Bukkit's save(File), which throws IOException, this stub takes no file and only
     * prints a failed write.
     */
    public void save() {
        if (options.copyDefaults)
            defaults.forEach(values::putIfAbsent);
        try {
            FileUtils.writeStringToFile(file, new Yaml().dumpAsMap(values), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
