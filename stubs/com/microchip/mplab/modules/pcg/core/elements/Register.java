/* Stand-in of the PCG host: a register of the device, made of settings. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Register {

    private final String name;
    private final List<Setting> settings;

    public Register(String name, Setting... settings) {
        this.name = name;
        this.settings = List.of(settings);
    }

    public String getName() {
        return name;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /** What an initializer keeps of this register: its own options, starting at the reset ones. */
    public RegisterInterface getRegisterInterface() {
        return new RegisterInterface(this);
    }
}
