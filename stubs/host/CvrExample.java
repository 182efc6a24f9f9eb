/*
 * Example of the host's part, with the host stand-in: builds the CVR module's register data and a
 * device pin that can also be CVREF, creates the mode (reloading the saved configuration when its
 * file exists), enables it, and shows its screen in a window with the host's controls below it.
 * Arguments: [basic|extended] [folder to generate into] [configuration file].
 */
package host;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Setting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import prinorex.Cmp_vref_ctrlv2DefaultMode;

public class CvrExample {

    public static void main(String[] args) throws IOException {
        boolean extended = args.length > 0 && args[0].equals("extended");
        Path folder = Path.of(args.length > 1 ? args[1] : "generated");
        Path saved = Path.of(args.length > 2 ? args[2] : "cvr.properties");
        UIManager.put("PCG.backgroundColor", new Color(0xF4F6F9));
        Pin cvrefPin = new Pin("RB14", true, "AN10", "CVREF");
        PCGManager manager = PCGManager.getManager();
        manager.setDevice(cvrefPin);
        Module module = new Module("CVR", cvrModuleData(extended));
        ModuleMode mode = startMode(module, saved);

        JButton generate = new JButton("Generate");
        generate.addActionListener(e -> manager.generate(folder));
        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            try {
                mode.getSaveConfiguration().save(saved, manager.getPins(module));
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(save, ex.getMessage(), "Save failed", JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton givePin = new JButton("Give RB14 (CVREF)");
        givePin.addActionListener(e -> manager.allocatePin(cvrefPin, module));
        JButton takePin = new JButton("Take RB14");
        takePin.addActionListener(e -> manager.deallocatePin(cvrefPin));
        JCheckBox comparator = new JCheckBox("Comparator CMP1 uses the CVR");
        comparator.addActionListener(e -> module.usingModuleChanged("CMP1", comparator.isSelected()));
        JPanel host = new JPanel();
        host.add(generate);
        host.add(save);
        host.add(givePin);
        host.add(takePin);
        host.add(comparator);

        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame(mode.getConfigurationDescription());
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    mode.cleanUp();
                }
            });
            frame.add(mode.getViewer(), BorderLayout.CENTER);
            frame.add(host, BorderLayout.SOUTH);
            frame.pack();
            frame.setVisible(true);
        });
    }

    /** The CVR's one register; the extended variant adds the range, band gap and reference selection. */
    public static ModuleData cvrModuleData(boolean extended) {
        List<Setting> settings = new ArrayList<>(List.of(
                new Setting("CVREN", 7, "Powered Off", "Powered On"),
                new Setting("CVROE", 6, "disabled", "enabled"),
                new Setting("CVRSS", 5, "AVDD - AVSS", "VREF+ - VREF-"),
                new Setting("CVR", 0, IntStream.range(0, 32).mapToObj(String::valueOf).toArray(String[]::new))));
        if (extended) {
            settings.add(new Setting("CVREFM", 8, "1.2 V band gap", "0.6 V band gap", "Off"));
            settings.add(new Setting("CVREFP", 10, "CVR", "VREF+"));
            settings.add(new Setting("CVRR", 11, "0 to 0.67 CVRSRC", "0 to 0.625 CVRSRC"));
        }
        return new ModuleData(new Register("CVRCON", settings.toArray(new Setting[0])));
    }

    /** Creates the mode as the host does, first reloading the configuration saved in the file, if any. */
    public static ModuleMode startMode(Module module, Path saved) throws IOException {
        ModuleMode mode = new Cmp_vref_ctrlv2DefaultMode(module);
        if (Files.exists(saved)) {
            mode.reloadConfiguration(new ReloadModuleData(saved));
        }
        mode.enableMode();
        mode.additionalActions();
        return mode;
    }
}
