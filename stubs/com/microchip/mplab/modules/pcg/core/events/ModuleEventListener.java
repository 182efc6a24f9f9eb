/* Stand-in of the PCG host: what listens to a module's changes. */
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventListener;

public interface ModuleEventListener extends EventListener {

    void moduleChanged(ModuleEvent e);
}
