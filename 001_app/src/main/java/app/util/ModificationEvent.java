package app.util;

import java.util.EventObject;

/** Event for diagram modifications. It knows if the effects of its
  * source are suppressed.
  */
public final class ModificationEvent extends EventObject {
    /** a flag for event filtering */
    private boolean suppressed;
    /** the node text given at construction */
    private String node;

    /** Construction available with actor's suppressed state */
    public ModificationEvent(Object source, String node, boolean suppressed) {
        super(source);
        this.node = node;
        // Set only at construction, so every listener sees the same value.
        this.suppressed = suppressed;
    }

    /** true if the associated actor was suppressed */
    public final boolean isSuppressed() {
        return (suppressed);
    }

    /** the node text and the suppressed flag, as "node=flag" */
    public final String getValue() {
        return node + "=" + suppressed;
    }

}
