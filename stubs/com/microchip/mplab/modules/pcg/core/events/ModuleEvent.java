/* Stand-in of the PCG host: a change of a module, such as "addedUsingModule" or "removedUsingModule". */
package com.microchip.mplab.modules.pcg.core.events;

import java.beans.PropertyChangeEvent;

public class ModuleEvent extends PropertyChangeEvent {

    public ModuleEvent(Object module, String propertyName, Object oldValue, Object newValue) {
        super(module, propertyName, oldValue, newValue);
    }
}
