/* Stand-in of the PCG host: a saved configuration, read back from the file that SaveConfigurationData writes. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class ReloadModuleData {

    private final List<ReloadedInitializer> initializers = new ArrayList<>();
    private final List<ReloadedPin> pins = new ArrayList<>();

    public ReloadModuleData(Path file) throws IOException {
        Properties saved = new Properties();
        try (Reader in = Files.newBufferedReader(file)) {
            saved.load(in);
        }
        for (int i = 0; saved.containsKey("initializer." + i + ".name"); i++) {
            initializers.add(new ReloadedInitializer(saved, "initializer." + i + "."));
        }
        for (int i = 0; saved.containsKey("pin." + i); i++) {
            pins.add(new ReloadedPin(saved.getProperty("pin." + i)));
        }
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        return initializers.iterator();
    }

    public Iterator<ReloadedPin> getReloadedPinsIterator() {
        return pins.iterator();
    }

    /** A saved resource of the module, under a name that the pin manager takes. */
    public static class Resource {

        private final String name;

        Resource(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class ReloadedPin extends Resource {

        ReloadedPin(String name) {
            super(name);
        }
    }

    public static class ReloadedInitializer {

        private final String name;
        private final String comment;
        private final Map<String, String> options = new TreeMap<>();

        ReloadedInitializer(Properties saved, String prefix) {
            name = saved.getProperty(prefix + "name");
            comment = saved.getProperty(prefix + "comment", "");
            String optionPrefix = prefix + "option.";
            for (String key : saved.stringPropertyNames()) {
                if (key.startsWith(optionPrefix)) {
                    options.put(key.substring(optionPrefix.length()), saved.getProperty(key));
                }
            }
        }

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        /** The names of the saved settings. */
        public Iterator<String> getSettings() {
            return options.keySet().iterator();
        }

        public String getOption(String settingName) {
            return options.get(settingName);
        }
    }
}
