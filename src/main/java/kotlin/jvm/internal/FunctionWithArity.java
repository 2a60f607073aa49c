/*
 * A function that reports its arity, the number of parameters it takes.
 */
package kotlin.jvm.internal;

import kotlin.Function;

public interface FunctionWithArity extends Function {
    int getArity();
}
