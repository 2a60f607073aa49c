/*
 * Property reference with no bound receiver; get reads the value by calling the getter on the
 * object passed in.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class PropertyReference1Impl extends PropertyReference1 {
    public PropertyReference1Impl(Class cls, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, cls, name, signature, flags);
    }

    public PropertyReference1Impl(KDeclarationContainer kDeclarationContainer, String name, String signature) {
        // The flags argument is 1 for a container that is not a KClass, which marks it top-level,
        // and 0 for a KClass.
        super(CallableReference.NO_RECEIVER, ((ClassDeclarationContainer) kDeclarationContainer).getJClass(), name, signature, !(kDeclarationContainer instanceof KClass) ? 1 : 0);
    }

    @Override
    public Object get(Object obj) {
        return getGetter().call(obj);
    }
}
