/* Stand-in of the PCG host: an initializer's copy of a register, holding an option for each setting. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.LinkedHashMap;
import java.util.Map;

public class RegisterInterface {

    private final Register register;
    private final Map<String, String> options = new LinkedHashMap<>();

    RegisterInterface(Register register) {
        this.register = register;
        for (Setting setting : register.getSettings()) {
            options.put(setting.getName(), setting.getResetOption());
        }
    }

    public String getName() {
        return register.getName();
    }

    /** The option of each setting, by setting name. */
    public Map<String, String> getOptions() {
        return options;
    }

    /** The register's value, as its settings' options give it. */
    public int getValue() {
        int value = 0;
        for (Setting setting : register.getSettings()) {
            value |= setting.getBits(options.get(setting.getName()));
        }
        return value;
    }
}
