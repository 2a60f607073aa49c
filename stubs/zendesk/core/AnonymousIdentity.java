// Stand-in for Zendesk's AnonymousIdentity (see Zendesk.java).
package zendesk.core;

/** A user the help desk knows by no name. */
public final class AnonymousIdentity implements Identity {
}
