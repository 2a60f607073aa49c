/*
 * Static entry point for Kotlin reflection objects. When the class loads, it tries to create a
 * ReflectionFactoryImpl and falls back to the plain ReflectionFactory if any of the caught
 * exceptions occurs. Every static method then forwards to the factory chosen there, and that
 * choice stays fixed while the class is loaded.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.jvm.internal.ReflectionFactoryImpl;

public abstract class Reflection {
    private static final KClass[] EMPTY_K_CLASS_ARRAY = new KClass[0];
    private static final ReflectionFactory factory;

    static {
        ReflectionFactory reflectionFactory = null;
        try {
            // never runs; lets the ClassNotFoundException handler compile
            if (false) {
                throw (ClassNotFoundException) null;
            }
            reflectionFactory = (ReflectionFactory) ReflectionFactoryImpl.class.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        // A null result means creating the full factory failed, so the plain factory is used.
        factory = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
    }

    public static KFunction function(FunctionReference functionReference) {
        return factory.function(functionReference);
    }

    public static KClass kotlinClass(Class cls) {
        return factory.kotlinClass(cls);
    }

    public static KDeclarationContainer declarationContainer(Class cls) {
        return factory.declarationContainer(cls, "");
    }

    public static KDeclarationContainer declarationContainer(Class cls, String name) {
        return factory.declarationContainer(cls, name);
    }

    public static KMutableProperty0 mutableProperty0(MutablePropertyReference0 mutablePropertyReference0) {
        return factory.mutableProperty0(mutablePropertyReference0);
    }

    public static KMutableProperty1 mutableProperty1(MutablePropertyReference1 mutablePropertyReference1) {
        return factory.mutableProperty1(mutablePropertyReference1);
    }

    public static KProperty0 property0(PropertyReference0 propertyReference0) {
        return factory.property0(propertyReference0);
    }

    public static KProperty1 property1(PropertyReference1 propertyReference1) {
        return factory.property1(propertyReference1);
    }

    /**
     * Function references and lambdas are both rendered as their function type text; with the
     * plain factory the lambda overload goes through renderFunction as well.
     */
    public static String renderLambdaToString(FunctionWithArity functionWithArity) {
        return factory.renderFunction(functionWithArity);
    }

    public static String renderLambdaToString(Lambda lambda) {
        return factory.renderLambdaToString(lambda);
    }
}
