package ui.layout;

import nc.d_2;

public interface Listener {
    /**
     * The result comes back as Object, so callers cast it to the expected type.
     */
    Object onResult(d_2 continuation);
}
