/* Stand-in of the PCG host: the device's pins and who holds them, the modes' listeners, and code generation. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Pin;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PCGManager {

    private static final PCGManager manager = new PCGManager();

    private final List<Pin> pins = new ArrayList<>();
    private final Map<Pin, Module> holders = new HashMap<>();
    private final List<ModuleMode> listeners = new ArrayList<>();
    private final List<ModuleMode> generateList = new ArrayList<>();

    public static PCGManager getManager() {
        return manager;
    }

    /** Starts a project on a device with these pins: none is held, and nothing is to be generated. */
    public void setDevice(Pin... devicePins) {
        pins.clear();
        pins.addAll(List.of(devicePins));
        holders.clear();
        listeners.clear();
        generateList.clear();
    }

    public boolean isPinAvailable(String name, Module module) {
        return findPin(name, module) != null;
    }

    /**
     * Gives the module a pin of that name, or one that can also be that function, that is free or
     * that the module holds already; null when there is none.
     */
    public Pin requestPin(String name, Module module) {
        Pin pin = findPin(name, module);
        if (pin != null) {
            holders.put(pin, module);
        }
        return pin;
    }

    public void releasePin(Pin pin) {
        holders.remove(pin);
    }

    public List<Pin> getPins(Module module) {
        return pins.stream().filter(pin -> holders.get(pin) == module).collect(Collectors.toList());
    }

    /** A user gives the pin to the module by hand; the module's mode is told. */
    public void allocatePin(Pin pin, Module module) {
        holders.put(pin, module);
        module.mode.pinAllocated(pin);
    }

    /** A user takes the pin from the module that holds it; that module's mode is told. */
    public void deallocatePin(Pin pin) {
        Module module = holders.remove(pin);
        if (module != null) {
            module.mode.pinDeallocated(pin);
        }
    }

    private Pin findPin(String name, Module module) {
        for (Pin pin : pins) {
            Module holder = holders.get(pin);
            if ((pin.getName().equals(name) || pin.isAlso(name)) && (holder == null || holder == module)) {
                return pin;
            }
        }
        return null;
    }

    public void addPCGListener(ModuleMode mode) {
        listeners.add(mode);
    }

    void addToGenerateList(ModuleMode mode) {
        if (!generateList.contains(mode)) {
            generateList.add(mode);
        }
    }

    void removeFromGenerateList(ModuleMode mode) {
        generateList.remove(mode);
    }

    /**
     * Renders the C source and header templates of each mode on the generate list into the folder,
     * named after its module, and tells the mode whether that worked.
     */
    public void generate(Path folder) {
        for (ModuleMode mode : new ArrayList<>(generateList)) {
            String file = mode.getModuleName().toLowerCase();
            Configuration templates = new Configuration(Configuration.VERSION_2_3_34);
            templates.setClassForTemplateLoading(mode.getClass(), "/");
            try {
                Files.createDirectories(folder);
                render(templates, mode, mode.getCTemplate(), folder.resolve(file + ".c"));
                render(templates, mode, mode.getHTemplate(), folder.resolve(file + ".h"));
                mode.codeGenerationSuccessful();
            } catch (IOException | TemplateException e) {
                System.err.println("Code generation failed for " + mode.getModuleName() + ": " + e.getMessage());
                mode.codeGenerationFailed();
            }
        }
    }

    private void render(Configuration templates, ModuleMode mode, String template, Path file) throws IOException, TemplateException {
        try (Writer out = Files.newBufferedWriter(file)) {
            templates.getTemplate(template).process(mode.getDataModel(), out);
        }
    }
}
