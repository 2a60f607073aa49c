// Stand-in for Zendesk's Configuration (see zendesk/core/Zendesk.java): the settings one support
// screen is started with.
package zendesk.configurations;

import java.io.Serializable;

/** Settings handed to a support screen through its intent. */
public interface Configuration extends Serializable {
}
