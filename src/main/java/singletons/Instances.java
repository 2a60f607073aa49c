/*
 * Eager singleton: the private constructor keeps INSTANCE the only instance.
 */
package singletons;

public final class Instances {
    public static final Instances INSTANCE;

    private Instances() {
    }

    static {
        Instances instances = new Instances();
        INSTANCE = instances;
    }
}
