/*
 * Interface joining java.util.Collection with vc.a_2; it declares no members of its own.
 */
package cd;

import java.util.Collection;

public interface g_2 extends Collection, vc.a_2 {
}
