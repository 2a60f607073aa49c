/*
 * Gives the Kotlin Function that an adapter object delegates to.
 */
package kotlin.jvm.internal;

import kotlin.Function;

public interface FunctionAdapter {
    Function getFunctionDelegate();
}
