/* Stand-in of the PCG host: the base of a module's mode, with the calls the host makes on it. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

public abstract class ModuleMode {

    protected Module moduleBase;
    private final String modeName;

    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
        moduleBase.mode = this;
    }

    public String getModuleName() {
        return moduleBase.getName();
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    public String getModeName() {
        return modeName;
    }

    public void addToGenerateList() {
        PCGManager.getManager().addToGenerateList(this);
    }

    public void removeFromGenerateList() {
        PCGManager.getManager().removeFromGenerateList(this);
    }

    /** Asks the host to bring this mode's screen to the front; the stand-in shows only that one. */
    public void needsFocus() {
    }

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract ModeContainer getViewer();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String getConfigurationDescription();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    protected abstract void usingModulesChanged(ModuleEvent e);
}
