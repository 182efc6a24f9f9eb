/*
 * Stand-in of the PCG host: the panel a mode's screen is laid in, with the host's initializer bar
 * (the initializers' names, Add, Remove, and name and comment fields that take effect on Enter)
 * above the mode's own form.
 */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {

    private final JPanel it = new JPanel();
    private final JPanel bar = new JPanel();
    private final JComboBox<String> initializerList = new JComboBox<>();
    private final JTextField initializerName = new JTextField(12);
    private final JTextField initializerComment = new JTextField(20);
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private List<Initializer> initializers = new ArrayList<>();
    /** True while the bar shows the selected initializer, which sends no event. */
    private boolean showing;

    public ModeContainer() {
        JButton add = new JButton("Add");
        JButton remove = new JButton("Remove");
        initializerList.setPrototypeDisplayValue("initializerNew000");
        add.addActionListener(e -> fireViewerEvent("action", "addInitializer", null));
        remove.addActionListener(e -> fireViewerEvent("action", "removeInit", null));
        initializerList.addActionListener(e -> {
            if (!showing) {
                fireViewerEvent("action", "initializerChanged", initializerList.getSelectedIndex());
            }
        });
        initializerName.addActionListener(e -> {
            fireViewerEvent("action", "initializerNameChanged", initializerName.getText());
            setSelectedInitializer(initializerList.getSelectedIndex());
        });
        initializerComment.addActionListener(e -> fireViewerEvent("action", "initializerComment", initializerComment.getText()));
        bar.add(new JLabel("Initializer"));
        bar.add(initializerList);
        bar.add(add);
        bar.add(remove);
        bar.add(new JLabel("Name"));
        bar.add(initializerName);
        bar.add(new JLabel("Comment"));
        bar.add(initializerComment);
    }

    /** The panel the mode lays its own form into. */
    public JPanel getIt() {
        return it;
    }

    /** Places the initializer bar above the mode's form. */
    public void relayout() {
        setLayout(new BorderLayout());
        add(bar, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
    }

    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    /** Shows the initializers' names with that one selected, and its name and comment. */
    public void setSelectedInitializer(int index) {
        showing = true;
        initializerList.removeAllItems();
        for (Initializer initializer : initializers) {
            initializerList.addItem(initializer.getName());
        }
        initializerList.setSelectedIndex(index);
        initializerName.setText(initializers.get(index).getName());
        initializerComment.setText(initializers.get(index).getComment());
        showing = false;
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void fireViewerEvent(String type, String property, Object value) {
        ViewerEvent event = new ViewerEvent(this, type, property, value);
        for (ViewerEventListener listener : listeners) {
            listener.viewerChanged(event);
        }
    }

    protected void cleanUp() {
        listeners.clear();
    }
}
