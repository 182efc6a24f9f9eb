/* Stand-in of the PCG host: what a mode hands the host to save, and the file the host writes of it. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

public class SaveConfigurationData {

    private final List<Initializer> initializers;
    private final Properties saveProperties = new Properties();

    public SaveConfigurationData(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    public void setSaveProperty(String key, String value) {
        saveProperties.setProperty(key, value);
    }

    /**
     * Writes each initializer's name, comment and options by setting name, the save properties and
     * the names of the module's pins, in the form that {@link ReloadModuleData} reads.
     */
    public void save(Path file, List<Pin> pins) throws IOException {
        Properties saved = new Properties();
        for (int i = 0; i < initializers.size(); i++) {
            Initializer initializer = initializers.get(i);
            String prefix = "initializer." + i + ".";
            saved.setProperty(prefix + "name", initializer.getName());
            saved.setProperty(prefix + "comment", initializer.getComment());
            for (RegisterInterface register : initializer.getRegisters()) {
                register.getOptions().forEach((setting, option) -> saved.setProperty(prefix + "option." + setting, option));
            }
        }
        for (int i = 0; i < pins.size(); i++) {
            saved.setProperty("pin." + i, pins.get(i).getName());
        }
        saveProperties.forEach((key, value) -> saved.put("property." + key, value));
        try (Writer out = Files.newBufferedWriter(file)) {
            saved.store(out, null);
        }
    }
}
