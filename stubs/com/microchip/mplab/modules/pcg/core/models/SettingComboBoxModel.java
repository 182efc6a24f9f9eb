/* Stand-in of the PCG host: a combo box model of a setting's option texts. */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Setting;

import javax.swing.DefaultComboBoxModel;

public class SettingComboBoxModel extends DefaultComboBoxModel<String> {

    /** Empty when the module data has no such setting. */
    public SettingComboBoxModel(Setting setting) {
        super(setting == null ? new String[0] : setting.getOptions().toArray(new String[0]));
    }
}
