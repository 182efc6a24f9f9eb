/* Stand-in of the PCG host: a peripheral module of the device, its register data and the mode it is in. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;

public class Module {

    private final String name;
    private final ModuleData moduleData;
    /** The mode the module is in; a new mode sets it. */
    ModuleMode mode;

    public Module(String name, ModuleData moduleData) {
        this.name = name;
        this.moduleData = moduleData;
    }

    public String getName() {
        return name;
    }

    public ModuleData getModuleData() {
        return moduleData;
    }

    /** Another module, such as a comparator, starts or stops using this one; the mode is told. */
    public void usingModuleChanged(String user, boolean using) {
        mode.usingModulesChanged(new ModuleEvent(this, using ? "addedUsingModule" : "removedUsingModule", null, user));
    }
}
