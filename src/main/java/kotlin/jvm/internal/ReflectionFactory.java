/*
 * Reflection factory that needs no further reflection support. Its property and function methods
 * return the reference object passed in, classes and packages get small reference wrappers, and
 * renderFunction builds readable text from a class's first generic interface.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;

public class ReflectionFactory {
    public KFunction function(FunctionReference functionReference) {
        return functionReference;
    }

    public KClass kotlinClass(Class cls) {
        return new ClassReference(cls);
    }

    public KDeclarationContainer declarationContainer(Class cls, String name) {
        return new PackageReference(cls, name);
    }

    public KMutableProperty0 mutableProperty0(MutablePropertyReference0 mutablePropertyReference0) {
        return mutablePropertyReference0;
    }

    public KMutableProperty1 mutableProperty1(MutablePropertyReference1 mutablePropertyReference1) {
        return mutablePropertyReference1;
    }

    public KProperty0 property0(PropertyReference0 propertyReference0) {
        return propertyReference0;
    }

    public KProperty1 property1(PropertyReference1 propertyReference1) {
        return propertyReference1;
    }

    public String renderFunction(FunctionWithArity functionWithArity) {
        // Index 0 is the first interface the class declares; a class with none would throw
        // ArrayIndexOutOfBoundsException here.
        String genericInterfaces = functionWithArity.getClass().getGenericInterfaces()[0].toString();
        // Strips the 21-character "kotlin.jvm.functions." prefix, so
        // "kotlin.jvm.functions.Function1<java.lang.Integer, java.lang.String>" becomes
        // "Function1<java.lang.Integer, java.lang.String>"; any other name is returned whole.
        return genericInterfaces.startsWith("kotlin.jvm.functions.") ? genericInterfaces.substring(21) : genericInterfaces;
    }

    public String renderLambdaToString(Lambda lambda) {
        return renderFunction(lambda);
    }
}
