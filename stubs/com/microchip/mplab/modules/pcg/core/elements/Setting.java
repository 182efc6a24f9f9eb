/* Stand-in of the PCG host: a bit field of a register, with its options and its reset option. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Setting {

    private final String name;
    private final int position;
    private final List<String> options;

    /**
     * A setting's alias is its name here. Each option's value is its place in the list, and the
     * first option is the reset option.
     */
    public Setting(String name, int position, String... options) {
        this.name = name;
        this.position = position;
        this.options = List.of(options);
    }

    public String getName() {
        return name;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getResetOption() {
        return options.get(0);
    }

    /** The register bits that the option gives. */
    public int getBits(String option) {
        return options.indexOf(option) << position;
    }
}
