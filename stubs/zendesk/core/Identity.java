// Stand-in for Zendesk's Identity (see Zendesk.java).
package zendesk.core;

/** Who the user is to the help desk. */
public interface Identity {
}
