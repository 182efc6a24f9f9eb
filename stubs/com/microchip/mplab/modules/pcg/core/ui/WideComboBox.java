/* Stand-in of the PCG host: the host's combo box, a plain JComboBox here. */
package com.microchip.mplab.modules.pcg.core.ui;

import javax.swing.JComboBox;

public class WideComboBox extends JComboBox<String> {
}
