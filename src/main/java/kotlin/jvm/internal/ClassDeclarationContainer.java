/*
 * A declaration container that can also return the Java Class behind it.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KDeclarationContainer;

public interface ClassDeclarationContainer extends KDeclarationContainer {
    Class getJClass();
}
