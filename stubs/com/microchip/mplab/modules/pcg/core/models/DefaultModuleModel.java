/* Stand-in of the PCG host: a module's initializers, the selected one, and the names its functions are made of. */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.List;

public class DefaultModuleModel implements ModuleConfigurationModel {

    private final String name;
    private final String suffix;
    private String functionPrefix = "";
    private final List<Initializer> initializers = new ArrayList<>();
    private int selectedInitializer;

    public DefaultModuleModel(String name, String suffix) {
        this.name = name;
        this.suffix = suffix;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getFunctionPrefix() {
        return functionPrefix;
    }

    public void setFunctionPrefix(String functionPrefix) {
        this.functionPrefix = functionPrefix;
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    /** The live list: the screen is handed this same list. */
    public List<Initializer> getInitializers() {
        return initializers;
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selectedInitializer);
    }

    public int getSelectedInitializerIndex() {
        return selectedInitializer;
    }

    public void setSelectedInitializer(int index) {
        selectedInitializer = index;
    }

    public void updateSelectedInitializer(String alias, String option) {
        getSelectedInitializer().setOption(alias, option);
    }

    /** Removes the selected initializer and selects its neighbour; the only one is kept. */
    public void removeSelectedInitializer() {
        if (initializers.size() > 1) {
            initializers.remove(selectedInitializer);
            selectedInitializer = Math.min(selectedInitializer, initializers.size() - 1);
        }
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public void cleanUp() {
        initializers.clear();
        selectedInitializer = 0;
    }
}
