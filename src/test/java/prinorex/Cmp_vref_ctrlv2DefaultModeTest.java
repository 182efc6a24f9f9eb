/*
 * Tests Cmp_vref_ctrlv2DefaultMode through its Swing viewer and the stubbed PCG host. Each test
 * sets up a one-pin device, builds a CVR module and starts the mode the way CvrExample does. It
 * then clicks controls that are read by reflection out of the viewer, or fires the host's viewer
 * events. Finally it checks the selected initializer's options, which pins the manager records for
 * the module, the generated C files, or a reload from saved properties. The manager is a shared
 * singleton, so each test resets it through start, and files go only into the per-test temporary
 * folder.
 */
package prinorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;

import host.CvrExample;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class Cmp_vref_ctrlv2DefaultModeTest {

    /**
     * This is the one process-wide manager, so state left by an earlier test stays until start
     * calls setDevice.
     */
    private final PCGManager manager = PCGManager.getManager();
    /**
     * The device's only pin. The manager hands it out for a request of "CVREF" because that name
     * is among its functions, even though the pin's own name differs. JUnit makes a new test
     * instance per method, so its direction and analog flags start fresh in each test.
     */
    private final Pin cvrefPin = new Pin("RB14", true, "AN10", "CVREF");
    private Module module;
    private Cmp_vref_ctrlv2DefaultMode mode;

    /**
     * Holds both cvr.properties, which start reloads when present, and the generated cvr.c and
     * cvr.h.
     */
    @TempDir
    Path dir;

    /** Starts the mode on a new device as the example does, reloading dir/cvr.properties if it exists. */
    private void start(boolean extended) throws Exception {
        start(CvrExample.cvrModuleData(extended));
    }

    /**
     * setDevice runs before the module exists, clearing holders, listeners and the generate list.
     * A second start in the same test, as in the reload test, therefore finds the pin free again.
     */
    private void start(ModuleData data) throws Exception {
        manager.setDevice(cvrefPin);
        module = new Module("CVR", data);
        // The cast fails if CvrExample starts any other mode class for this module.
        mode = (Cmp_vref_ctrlv2DefaultMode) CvrExample.startMode(module, dir.resolve("cvr.properties"));
    }

    /**
     * Reads a private field of the viewer by name, so renaming a control breaks the tests with
     * NoSuchFieldException. The viewer must be a Cmp_vref_ctrlv2DefaultModeViewer, or field.get
     * throws.
     */
    @SuppressWarnings("unchecked")
    private <T> T control(String name) throws ReflectiveOperationException {
        Field field = Cmp_vref_ctrlv2DefaultModeViewer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(mode.getViewer());
    }

    private DefaultModuleModel model() {
        return (DefaultModuleModel) mode.getDataModel();
    }

    /**
     * Reads only the selected initializer; an alias that no register has gives "" rather than
     * failing.
     */
    private String option(String alias) {
        return model().getSelectedInitializer().getOptionByAlias(alias);
    }

    private List<String> names() {
        return model().getInitializers().stream().map(Initializer::getName).collect(Collectors.toList());
    }

    /**
     * Runs once with the basic module data and once with the extended data, whose extra range,
     * band gap and reference controls show only in the extended case.
     */
    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void enableCreatesInitializerClaimsThePinAndShowsTheVariant(boolean extended) throws Exception {
        start(extended);
        assertEquals(List.of("Initialize"), names());
        assertEquals("Powered Off", option("CVREN"));
        // Enabling the mode must claim the pin and make it an analog output named CVREF, with the
        // output option and checkbox on.
        assertEquals(List.of(cvrefPin), manager.getPins(module));
        assertFalse(cvrefPin.isDigital());
        assertEquals(Pin.OUTPUT, cvrefPin.getDirection());
        assertEquals("CVREF", cvrefPin.getCustomName());
        assertEquals("enabled", option("CVROE"));
        assertTrue(this.<JCheckBox>control("cvrOutputEnable").isSelected());
        assertEquals(extended, this.<JComboBox<?>>control("cvrRange").isVisible());
        assertEquals(extended, this.<JComboBox<?>>control("bandgapVoltage").isVisible());
        assertEquals(extended, this.<JComboBox<?>>control("cvrefSel").isVisible());
    }

    @Test
    void deviceWithOnlyTheRangeSettingShowsAndStoresIt() throws Exception {
        // Module data with only the CVR and CVRR settings: the range control shows, while the band
        // gap and reference controls stay hidden because their settings are absent.
        start(new ModuleData(new Register("CVRCON", new Setting("CVR", 0, "0", "1"), new Setting("CVRR", 11, "low", "high"))));
        JComboBox<?> range = control("cvrRange");
        assertTrue(range.isVisible());
        assertFalse(this.<JComboBox<?>>control("bandgapVoltage").isVisible() || this.<JComboBox<?>>control("cvrefSel").isVisible());
        range.setSelectedItem("high");
        assertEquals("high", option("CVRR"));
    }

    @Test
    void eachControlStoresItsOption() throws Exception {
        // Index 1 of each combo stores the option text checked on the next line, so reordering the
        // combos' items changes these expectations.
        start(true);
        this.<JCheckBox>control("cvrEnable").doClick();
        assertEquals("Powered On", option("CVREN"));
        this.<JComboBox<?>>control("cvrSource").setSelectedIndex(1);
        assertEquals("VREF+ - VREF-", option("CVRSS"));
        this.<JComboBox<?>>control("cvrRange").setSelectedIndex(1);
        assertEquals("0 to 0.625 CVRSRC", option("CVRR"));
        this.<JComboBox<?>>control("bandgapVoltage").setSelectedIndex(1);
        assertEquals("0.6 V band gap", option("CVREFM"));
        JComboBox<?> cvrValue = control("cvrValue");
        cvrValue.setSelectedItem("12");
        assertEquals("12", option("CVR"));
        JComboBox<?> cvrefSel = control("cvrefSel");
        // Choosing VREF+ as the reference disables the CVR value, and choosing CVR again
        // re-enables it.
        cvrefSel.setSelectedItem("VREF+");
        assertEquals("VREF+", option("CVREFP"));
        assertFalse(cvrValue.isEnabled());
        cvrefSel.setSelectedItem("CVR");
        assertTrue(cvrValue.isEnabled());
    }

    @Test
    void typedCvrValueOutsideZeroToThirtyOneRollsBack() throws Exception {
        start(false);
        JComboBox<?> cvrValue = control("cvrValue");
        // 31 is set first so that the rollback target is the top of the range. Both "32" (out of
        // range) and "abc" (not a number) must leave the combo and the stored option at 31.
        cvrValue.setSelectedItem("31");
        for (String typed : new String[] {"32", "abc"}) {
            cvrValue.setSelectedItem(typed);
            assertEquals("31", cvrValue.getSelectedItem());
            assertEquals("31", option("CVR"));
        }
    }

    @Test
    void cvrOutputCheckboxReleasesAndRequestsThePin() throws Exception {
        start(false);
        JCheckBox output = control("cvrOutputEnable");
        // Unchecking the output releases the pin, so the manager lists none for the module;
        // checking it again requests the pin back.
        output.doClick();
        assertEquals("disabled", option("CVROE"));
        assertEquals(List.of(), manager.getPins(module));
        output.doClick();
        assertEquals("enabled", option("CVROE"));
        assertEquals(List.of(cvrefPin), manager.getPins(module));
    }

    @Test
    void initializerBarAddsSelectsRenamesAndRemoves() throws Exception {
        start(false);
        JComboBox<?> cvrValue = control("cvrValue");
        // Each add selects the new initializer, so the value typed next lands on it. Names come
        // from getInitializerUniqueName, which gives initializerNew and then initializerNew1.
        mode.getViewer().fireViewerEvent("action", "addInitializer", null);
        cvrValue.setSelectedItem("5");
        mode.getViewer().fireViewerEvent("action", "addInitializer", null);
        cvrValue.setSelectedItem("9");
        assertEquals(List.of("Initialize", "initializerNew", "initializerNew1"), names());

        mode.getViewer().fireViewerEvent("action", "initializerChanged", 1);
        assertEquals("5", cvrValue.getSelectedItem());
        mode.getViewer().fireViewerEvent("action", "initializerNameChanged", "Low");
        mode.getViewer().fireViewerEvent("action", "initializerComment", "low level");
        assertEquals("low level", model().getSelectedInitializer().getComment());
        mode.getViewer().fireViewerEvent("action", "initializerChanged", 0);
        // Initialize was never edited, so it still shows the reset value 0.
        assertEquals("0", cvrValue.getSelectedItem());

        // Remove drops the selected initializer (index 0). Low then becomes selected and shows its
        // 5. Of the two further removes, the second leaves the last initializer in place, so the
        // list never becomes empty.
        mode.getViewer().fireViewerEvent("action", "removeInit", null);
        assertEquals(List.of("Low", "initializerNew1"), names());
        assertEquals("5", cvrValue.getSelectedItem());
        mode.getViewer().fireViewerEvent("action", "removeInit", null);
        mode.getViewer().fireViewerEvent("action", "removeInit", null);
        assertEquals(List.of("initializerNew1"), names());
    }

    @Test
    void generateWritesOneFunctionPerInitializerAndRequeuesOnChange() throws Exception {
        start(false);
        this.<JCheckBox>control("cvrEnable").doClick();
        JComboBox<?> cvrValue = control("cvrValue");
        cvrValue.setSelectedItem("12");
        mode.getViewer().fireViewerEvent("action", "addInitializer", null);
        cvrValue.setSelectedItem("3");
        mode.getViewer().fireViewerEvent("action", "initializerComment", "low level");

        // Register values are the OR of each setting's bits. The second initializer gives 3 and
        // later 131 when only CVREN changes, so CVREN on adds 128. The first initializer's 204 is
        // therefore its 12, plus 128, plus 64 from its other options.
        manager.generate(dir);
        String source = Files.readString(dir.resolve("cvr.c"));
        assertTrue(source.contains("void drv_CVR_Initialize(void)\n{\n    CVRCON = 204;\n}"), source);
        // An initializer's comment appears above both its function in cvr.c and its prototype in
        // cvr.h.
        assertTrue(source.contains("/* low level */\nvoid drv_CVR_initializerNew(void)\n{\n    CVRCON = 3;\n}"), source);
        String header = Files.readString(dir.resolve("cvr.h"));
        assertTrue(header.contains("void drv_CVR_Initialize(void);\n/* low level */\nvoid drv_CVR_initializerNew(void);"), header);

        // After a successful generation the mode is off the generate list, so generating again
        // writes nothing. Changing an option puts it back on.
        Files.delete(dir.resolve("cvr.c"));
        manager.generate(dir);
        assertFalse(Files.exists(dir.resolve("cvr.c")));
        // The click lands on the selected second initializer, turning 3 into 131.
        this.<JCheckBox>control("cvrEnable").doClick();
        manager.generate(dir);
        assertTrue(Files.readString(dir.resolve("cvr.c")).contains("CVRCON = 131;"));
    }

    @Test
    void savedConfigurationReloadsIntoANewMode() throws Exception {
        start(true);
        // The first initializer gets its output off, CVR 12 and a comment. The added second one
        // gets its output toggled, the second range and the name Second.
        this.<JCheckBox>control("cvrOutputEnable").doClick();
        this.<JComboBox<?>>control("cvrValue").setSelectedItem("12");
        mode.getViewer().fireViewerEvent("action", "initializerComment", "first");
        mode.getViewer().fireViewerEvent("action", "addInitializer", null);
        this.<JCheckBox>control("cvrOutputEnable").doClick();
        this.<JComboBox<?>>control("cvrRange").setSelectedIndex(1);
        mode.getViewer().fireViewerEvent("action", "initializerNameChanged", "Second");
        // Saving happens before cleanUp so that the pins the module holds are still listed for the
        // file.
        mode.getSaveConfiguration().save(dir.resolve("cvr.properties"), manager.getPins(module));
        mode.cleanUp();

        // Same temporary folder, so this start reloads the file just saved.
        start(true);
        assertEquals(List.of("Initialize", "Second"), names());
        assertEquals("first", model().getSelectedInitializer().getComment());
        assertEquals("12", option("CVR"));
        assertEquals("12", this.<JComboBox<?>>control("cvrValue").getSelectedItem());
        assertEquals("disabled", option("CVROE"));
        model().setSelectedInitializer(1);
        assertEquals("0 to 0.625 CVRSRC", option("CVRR"));
        assertEquals("0", option("CVR"));
        assertEquals("enabled", option("CVROE"));
        assertEquals(List.of(cvrefPin), manager.getPins(module));
    }

    @Test
    void hexCvrValueReloadsAsItsDecimalEntry() throws Exception {
        // A saved file with only a hexadecimal CVR option. 0x1F must come back as the decimal
        // combo entry 31.
        Files.writeString(dir.resolve("cvr.properties"), "initializer.0.name=Initialize\ninitializer.0.comment=\ninitializer.0.option.CVR=0x1F\n");
        start(false);
        assertEquals("31", this.<JComboBox<?>>control("cvrValue").getSelectedItem());
        assertEquals("31", option("CVR"));
    }

    @Test
    void pinTakenAndGivenByHandSwitchesTheOutput() throws Exception {
        start(true);
        JCheckBox output = control("cvrOutputEnable");
        // Taking the pin away by hand reaches the mode through pinDeallocated, which must uncheck
        // the output and store disabled. Giving it back through pinAllocated reverses both.
        manager.deallocatePin(cvrefPin);
        assertFalse(output.isSelected());
        assertEquals("disabled", option("CVROE"));
        manager.allocatePin(cvrefPin, module);
        assertTrue(output.isSelected());
        assertEquals("enabled", option("CVROE"));
    }

    @Test
    void comparatorUsingTheCvrEnablesBandGapAndReference() throws Exception {
        start(true);
        JComboBox<?> bandgap = control("bandgapVoltage");
        JComboBox<?> cvrefSel = control("cvrefSel");
        // The band gap and reference controls stay disabled until a comparator reports that it
        // uses this module, and they are disabled again when it stops.
        assertFalse(bandgap.isEnabled() || cvrefSel.isEnabled());
        module.usingModuleChanged("CMP1", true);
        assertTrue(bandgap.isEnabled() && cvrefSel.isEnabled());
        module.usingModuleChanged("CMP1", false);
        assertFalse(bandgap.isEnabled() || cvrefSel.isEnabled());
    }

    @Test
    void cleanUpDropsInitializersAndEmptiesTheScreen() throws Exception {
        start(false);
        // cleanUp must drop every initializer and remove all components from the viewer.
        mode.cleanUp();
        assertEquals(List.of(), model().getInitializers());
        assertEquals(0, mode.getViewer().getComponentCount());
    }
}
