/* Stand-in of the PCG host: a change of a project-wide setting; the stand-in has none to send. */
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventObject;

public class PCGEvent extends EventObject {

    public PCGEvent(Object source) {
        super(source);
    }
}
