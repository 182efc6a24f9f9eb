/* Stand-in of the PCG host: the data a mode's driver templates are rendered from. */
package com.microchip.mplab.modules.pcg.core.models;

public interface ModuleConfigurationModel {
}
