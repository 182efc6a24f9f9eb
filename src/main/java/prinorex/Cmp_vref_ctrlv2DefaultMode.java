/*
 * Manages one configuration mode for a comparator voltage-reference module. It keeps a list of
 * named initializers whose register options the user edits through a viewer, and it ties the CVROE
 * option to whether this mode holds the CVREF output pin. enableMode must run before any display
 * call, because it builds the viewer that displayCurrentInitializerSettings writes to. The bgv,
 * vrefp and range flags it sets pick which of two viewer constructors and display overloads are
 * used. Viewer events go to viewerChanged, which updates the selected initializer, refreshes the
 * viewer and, after a successful generation, queues the module for generation again; saved
 * initializers and pins come back through reloadConfiguration.
 */
package prinorex;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

public class Cmp_vref_ctrlv2DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {

    private Cmp_vref_ctrlv2DefaultModeViewer viewer;
    private DefaultModuleModel model;
    /**
     * Set when code generation succeeds; viewerChanged clears it and re-adds the module to the
     * generate list on the next event that is not an initializer switch.
     */
    private boolean codeGenerated;
    /**
     * These aliases are used to look up settings in ModuleData and options in each Initializer,
     * and viewerChanged compares them with the property strings carried by viewer events.
     */
    public static final String CVR_ENABLE = "CVREN";      //Comparator Voltage Reference Enable bit
    public static final String CVR_OUTPUT_ENABLE = "CVROE";        //Comparator VREF Output Enable bit
    public static final String CVR_SOURCE = "CVRSS";      //Comparator VREF Source Selection bit
    public static final String CVR_VALUE = "CVR";         //Comparator VREF Value Selection bits
    public static final String CVR_RANGE = "CVRR";        //Comparator VREF Range Selection bit
    public static final String BANDGAP_VOLTAGE = "CVREFM";//Comparator Bandgap Voltage Reference Enable bits
    public static final String CVREF_SELECTION = "CVREFP";//Comparator VREF Selection
    public static final String VBGEN = "VBGEN";           //1.2V Bandgap Reference Enable bit
    public static final String VBG2EN = "VBG2EN";         //2.4V Reference Enable bit for LCD 
    public static final String VBG6EN = "VBG6EN";         //6.0V Reference/Regulator Enable bit for LCD 

    /**
     * enableMode sets each of these three to true when the module data holds the matching setting,
     * and nothing here sets them back to false.
     */
    public boolean bgv = false;          //no BGV element in fvr source
    public boolean vrefp = false;        //no VRef+ element in fvr source
    public boolean range = false;        //no range element in fvr source
    /**
     * Recomputed by usingModulesChanged from usingModules, and passed to the viewer only in its
     * extended form.
     */
    public boolean cmpDependency = false;//check comparators for dependency
    private int usingModules = 0;        //comparators using the reference
    /**
     * The CVREF pin this mode currently holds, or null; enableMode requests a new pin only while
     * this is null.
     */
    Pin outputPin;
    
    public Cmp_vref_ctrlv2DefaultMode(Module moduleBase) {
        super(moduleBase, CVR_VALUE);

        // The second argument is the module name with letters removed by the regex, so a name such
        // as "CVREF1" gives "1".
        model = new DefaultModuleModel(CVR_VALUE, getModuleName().replaceAll("[aA-zZ]", ""));
        model.setFunctionPrefix("drv_");
    }

    /**
     * Only a pin that can also serve as CVREF is taken: it is set up by setPin and mirrored by
     * turning CVROE on in the selected initializer. Always returns null.
     */
    public String pinAllocated(Pin pin) {
        if (pin.isAlso("CVREF")) {
            outputPin = pin;
            setPin("CVREF", pin);
            model.updateSelectedInitializer(CVR_OUTPUT_ENABLE, "enabled");
            displayCurrentInitializerSettings();
        }
        return null;
    }

    /**
     * Losing a CVREF pin forgets it and turns CVROE off in the selected initializer; the pin is
     * not passed to releasePin here.
     */
    public void pinDeallocated(Pin pin) {
        if (pin.isAlso("CVREF")) {
            outputPin = null;
            model.updateSelectedInitializer(CVR_OUTPUT_ENABLE, "disabled");
            displayCurrentInitializerSettings();
        }
    }

    /**
     * Builds an initializer holding every register of the module data, appends it and selects it,
     * so the next display shows it; with two initializers present, the new one gets index 2.
     */
    private void addNewInitializer(String name) {
        Initializer init = new Initializer(name);
        ModuleData moduleData = super.getModuleData();
        Iterator<Register> registersIterator = moduleData.getRegistersIterator();
        while (registersIterator.hasNext()) {
            init.add(registersIterator.next().getRegisterInterface());
        }
        model.addInitializer(init);
        model.setSelectedInitializer(model.getInitializers().size() - 1);
    }

    @SuppressWarnings("LocalVariableHidesMemberVariable")
    private void displayCurrentInitializerSettings() {
        // Reads the selected initializer and writes to viewer, so enableMode must have built the
        // viewer first.
        Initializer initializer = model.getSelectedInitializer();
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        // When any of the three settings exist, the full form is shown; the viewer hides the
        // controls of the missing ones.
        if (!bgv && !vrefp && !range) {
            viewer.displayCurrentInitializerSettings(selectedInitializerIndex, initializer.getOptionByAlias(CVR_ENABLE),
                    initializer.getOptionByAlias(CVR_OUTPUT_ENABLE), initializer.getOptionByAlias(CVR_SOURCE),
                    initializer.getOptionByAlias(CVR_VALUE));
        } else {
            // cmpDependency reaches the viewer only through this overload.
            viewer.displayCurrentInitializerSettings(selectedInitializerIndex, initializer.getOptionByAlias(CVR_ENABLE),
                    initializer.getOptionByAlias(CVR_OUTPUT_ENABLE), initializer.getOptionByAlias(CVR_SOURCE),
                    initializer.getOptionByAlias(CVR_VALUE), initializer.getOptionByAlias(CVR_RANGE), initializer.getOptionByAlias(BANDGAP_VOLTAGE),
                    initializer.getOptionByAlias(CVREF_SELECTION),cmpDependency);
        }        	
    }

    /**
     * Null until enableMode has run.
     */
    public ModeContainer getViewer() {
        return viewer;
    }

    public void enableMode() {
        ModuleData data = super.getModuleData();
        // An empty model first gets one initializer named "Initialize", so there is always a
        // selected one to display.
        if (model.getInitializers().isEmpty()) {
            addNewInitializer("Initialize");
        }
        // The following 'if' blocks allow the mode to support different section
        if (data.containsSettingByAlias(BANDGAP_VOLTAGE)) { bgv = true; }
        if (data.containsSettingByAlias(CVREF_SELECTION)) { vrefp = true; }
        if (data.containsSettingByAlias(CVR_RANGE)) { range = true; }
        // Same two-case split as in displayCurrentInitializerSettings; the viewer constructor
        // chosen here must match the overload used there.
        if (!bgv && !vrefp && !range) {
          viewer = new Cmp_vref_ctrlv2DefaultModeViewer(model.getInitializers(), bgv, vrefp, range, data.getSettingByAlias(CVR_SOURCE));
        } else {
            viewer = new Cmp_vref_ctrlv2DefaultModeViewer(model.getInitializers(), bgv, vrefp, range, data.getSettingByAlias(CVR_SOURCE),
                                   data.getSettingByAlias(CVR_RANGE), data.getSettingByAlias(BANDGAP_VOLTAGE), data.getSettingByAlias(CVREF_SELECTION),cmpDependency);
        }
        // Registering this mode as listener routes every edit in the viewer back to viewerChanged.
        viewer.setName(getModuleName());
        viewer.addViewerListener(this);
        // A pin already held from pinAllocated or reloadConfiguration is kept. Otherwise CVREF is
        // requested only if the manager reports it free, and CVROE is enabled only when that
        // request happens.
        if (outputPin == null) {
            String opPinName = "CVREF";
            if (PCGManager.getManager().isPinAvailable(opPinName, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(opPinName, moduleBase);
                model.updateSelectedInitializer(CVR_OUTPUT_ENABLE, "enabled");
                setPin(opPinName, pin);
                outputPin = pin;
            }
        }
        displayCurrentInitializerSettings();
    }

    public void additionalActions() {
        // Registers this mode for framework events, then queues the module for generation at once.
        PCGManager.getManager().addPCGListener(this);
        addToGenerateList();
        needsFocus();
    }

    /**
     * The null checks let this run even if enableMode never built the viewer; outputPin is only
     * forgotten, not released to the manager.
     */
    public void cleanUp() {
        if (viewer != null) {
            viewer.cleanUp();
        }
        if (model != null) {
            model.cleanUp();
        }
        outputPin = null;
    }

    public SaveConfigurationData getSaveConfiguration() {
        // Every initializer in the model is saved, with the pin save property set to "auto".
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());
        retVal.setSaveProperty("mcc.save.pin", "auto");
        return retVal;
    }

    public String getConfigurationDescription() {
        return getModeName();
    }

    /**
     * Leaving the generate list and setting codeGenerated lets the next qualifying viewer edit put
     * the module back.
     */
    public void codeGenerationSuccessful() {
        removeFromGenerateList();
        codeGenerated = true;
    }

    public void codeGenerationFailed() {
    }

    @Override
    public ModuleConfigurationModel getDataModel() {
        return model;
    }

    @Override
    public String reloadConfiguration(ReloadModuleData data) {
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        ModuleData moduleData = super.getModuleData();
        while (initializers.hasNext()) {
            ReloadModuleData.ReloadedInitializer next = initializers.next();
            Initializer init = new Initializer(next.getName());
            init.setComment(next.getComment());
            Iterator<Register> registersIterator = moduleData.getRegistersIterator();
            while (registersIterator.hasNext()) {
                init.add(registersIterator.next().getRegisterInterface());
            }
            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }
            model.addInitializer(init);
        }
        Iterator<ReloadModuleData.ReloadedPin> resources = data.getReloadedPinsIterator();
        while (resources.hasNext()) {
            // Each reloaded pin is requested back for this module and set up again as its CVREF
            // output, so enableMode keeps it and the saved CVROE options stand.
            ReloadModuleData.Resource reloadedPin = resources.next();
            Pin pin = PCGManager.getManager().requestPin(reloadedPin.getName(), moduleBase);
            // Every reloaded pin is set up under the name CVREF, whatever its saved name; when
            // several come back, the last one ends up in outputPin.
            setPin("CVREF", pin);
            outputPin = pin;
        }

        return null;
    }

    public String getCTemplate() {
        return "/prinorex/templates/template_c.c";
    }

    public String getHTemplate() {
        return "/prinorex/templates/template_h.h";
    }

    public void pcgSettingChanged(PCGEvent evt) {
        //Setting changed events are ignored
    }

    public void viewerChanged(ViewerEvent ve) {
        // property is read for every event type because the requeue test at the end also checks
        // it.
        String property = ve.getProperty().toString();
        String type = ve.getType();
        if (type.equals("action")) {
            viewerAction(ve);
        } else if (type.equals("setting")) {
            if (property.equals(BANDGAP_VOLTAGE)) {
                String option = ve.getValue().toString();
                model.updateSelectedInitializer(property, option);
                displayCurrentInitializerSettings();
            } else if (property.equals(CVR_OUTPUT_ENABLE)) {
                String option = ve.getValue().toString();
                // Any value other than "enabled" counts as off and releases the held pin.
                if (option.equals("enabled")) {
                    outputPin = handlePin(outputPin, "CVREF", true);
                } else {
                    outputPin = handlePin(outputPin, "CVREF", false);
                }
                // The option is stored after the pin is handled, whether or not handlePin obtained
                // a pin.
                model.updateSelectedInitializer(property, option);
                displayCurrentInitializerSettings();
            } else {
                viewerSetting(ve);
            }
        }
        // Switching the selected initializer is not an edit, so it does not requeue the module;
        // any other action or setting event does, once code has been generated.
        if (codeGenerated && !property.equals("initializerChanged")) {
            codeGenerated = false;
            addToGenerateList();
        }
    }

    private void viewerAction(ViewerEvent ve) {
        String property = ve.getProperty().toString();
        if (property.equals("addInitializer")) {
            addNewInitializer(Initializer.getInitializerUniqueName("initializerNew", model.getInitializers()));
            displayCurrentInitializerSettings();
        } else if (property.equals("removeInit")) {
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerChanged")) {
            // The event value must be an Integer index here, or the cast throws
            // ClassCastException.
            int selectedInitializerIndex = (Integer) ve.getValue();
            model.setSelectedInitializer(selectedInitializerIndex);
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerNameChanged")) {
            // Renaming and comment edits change no displayed option, so no redisplay follows them.
            model.setSelectedInitializerName(ve.getValue().toString());
        } else if (property.equals("initializerComment")) {
            model.setSelectedInitializerComment(ve.getValue().toString());
        }
    }

    private void viewerSetting(ViewerEvent ve) {
        // The event property is used directly as the option alias, so viewer property names must
        // match the initializer's aliases.
        String property = ve.getProperty();
        String option = ve.getValue().toString();
        model.updateSelectedInitializer(property, option);
        displayCurrentInitializerSettings();
    }

    public void moduleChanged(ModuleEvent me) {
        //Do nothing
    }

    /**
     * cmpDependency stays true while any using module, such as a comparator, is left.
     */
    protected void usingModulesChanged(ModuleEvent e) {
        // Names are compared ignoring case. For example, two adds followed by one remove leave
        // usingModules at 1 and cmpDependency true; a second remove brings it to 0 and false.
        if (e.getPropertyName().equalsIgnoreCase("addedUsingModule")) {
            cmpDependency = ++usingModules > 0;
        } else if (e.getPropertyName().equalsIgnoreCase("removedUsingModule")) {
            cmpDependency = --usingModules > 0;
        }
        displayCurrentInitializerSettings();
    }

    /**
     * Every pin this mode takes goes through here, whether from allocation, enableMode, reload or
     * handlePin. Each ends up non-digital, set as an output, starting false, and renamed to name.
     */
    private void setPin(String name, Pin pin) {
        pin.setDigital(false);
        pin.setDirection(Pin.OUTPUT);
        pin.setStartingValue(false);
        // The pull-up setter is called only on pins that report having one.
        if (pin.getHasWPU()) {
            pin.setWpuEnable(false);
        }
        pin.setCustomName(name);
    }

    /**
     * Returns the pin the caller should keep. Enabling keeps an existing pin or requests one by
     * name, which gives null if the request returns null. Disabling releases any held pin and
     * always returns null.
     */
    private Pin handlePin(Pin pin, String pinName, boolean enabled) {
        if (enabled) {
            if (pin == null) {
                pin = PCGManager.getManager().requestPin(pinName, moduleBase);
                if (pin != null) {
                    setPin(pinName, pin);
                }
            }
        } else {
            if (pin != null) {
                PCGManager.getManager().releasePin(pin);
            }
            pin = null;
        }
        return pin;
    }
}
