// Stand-in for the Tigris GEF library (org.tigris.gef), written for this project from its callers.
package org.tigris.gef.event;

import java.util.EventObject;

/** An editor's mode changed. */
public class ModeChangeEvent extends EventObject {
    public ModeChangeEvent(Object source) {
        super(source);
    }
}
