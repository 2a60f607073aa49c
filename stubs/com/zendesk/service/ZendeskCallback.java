// Stand-in for Zendesk's ZendeskCallback (see zendesk/core/Zendesk.java).
package com.zendesk.service;

/** The answer of a Zendesk call. */
public abstract class ZendeskCallback<T> {
    /**
     * Zendesk's class also declares an abstract onError; this one does not.
     */
    public abstract void onSuccess(T result);
}
