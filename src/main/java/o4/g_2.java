/*
 * Raw Callable whose call is redeclared to throw no checked exceptions.
 */
package o4;

import java.util.concurrent.Callable;

public interface g_2 extends Callable {
    @Override
    Object call();
}
