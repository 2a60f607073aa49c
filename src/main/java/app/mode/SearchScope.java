/*
 * Two-value switch between the CONTENT and SEARCH scopes.
 */
package app.mode;

public enum SearchScope {
    CONTENT,
    SEARCH
}
