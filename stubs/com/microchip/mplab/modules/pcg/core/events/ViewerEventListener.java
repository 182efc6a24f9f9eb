/* Stand-in of the PCG host: what listens to a mode's screen. */
package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventListener;

public interface ViewerEventListener extends EventListener {

    void viewerChanged(ViewerEvent e);
}
