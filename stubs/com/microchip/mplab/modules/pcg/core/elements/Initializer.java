/* Stand-in of the PCG host: one named set of register options, from which one driver function is generated. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class Initializer {

    private String name;
    private String comment = "";
    private final List<RegisterInterface> registers = new ArrayList<>();

    public Initializer(String name) {
        this.name = name;
    }

    public void add(RegisterInterface register) {
        registers.add(register);
    }

    public List<RegisterInterface> getRegisters() {
        return registers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** The option of the setting of that alias, or "" when no register has it. */
    public String getOptionByAlias(String alias) {
        for (RegisterInterface register : registers) {
            String option = register.getOptions().get(alias);
            if (option != null) {
                return option;
            }
        }
        return "";
    }

    /** Sets the option of the setting of that name; a name that no register has is passed over. */
    public void setOption(String settingName, String option) {
        for (RegisterInterface register : registers) {
            register.getOptions().replace(settingName, option);
        }
    }

    /** The base name, or the base with the lowest number from 1 on that no initializer has yet. */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        Set<String> names = initializers.stream().map(Initializer::getName).collect(Collectors.toSet());
        String name = base;
        for (int i = 1; names.contains(name); i++) {
            name = base + i;
        }
        return name;
    }
}
