/* Stand-in of the PCG host: a pin of the device and the functions it can also take. */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Pin {

    public static final int OUTPUT = 0;
    public static final int INPUT = 1;

    private final String name;
    private final boolean hasWpu;
    private final List<String> functions;
    private boolean digital = true;
    private int direction = INPUT;
    private boolean startingValue;
    private boolean wpuEnable;
    private String customName;

    public Pin(String name, boolean hasWpu, String... functions) {
        this.name = name;
        this.hasWpu = hasWpu;
        this.functions = List.of(functions);
    }

    public String getName() {
        return name;
    }

    public boolean isAlso(String function) {
        return functions.contains(function);
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setStartingValue(boolean startingValue) {
        this.startingValue = startingValue;
    }

    public boolean getHasWPU() {
        return hasWpu;
    }

    public void setWpuEnable(boolean wpuEnable) {
        this.wpuEnable = wpuEnable;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }
}
