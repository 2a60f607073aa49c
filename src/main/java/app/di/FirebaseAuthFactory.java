/*
 * Supplies FirebaseAuth from FirebaseModule.provideFirebaseAuth, which takes no inputs, so the
 * factory stores only the module. get() calls the module again each time through the null-checked
 * static method.
 */
package app.di;

import com.google.firebase.auth.FirebaseAuth;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseAuthFactory implements Factory<FirebaseAuth> {
    private final FirebaseModule module;

    public FirebaseAuthFactory(FirebaseModule module) {
        this.module = module;
    }

    public static FirebaseAuthFactory create(FirebaseModule module) {
        return new FirebaseAuthFactory(module);
    }

    /**
     * A null FirebaseAuth from the module becomes a NullPointerException here.
     */
    public static FirebaseAuth provideFirebaseAuth(FirebaseModule module) {
        FirebaseAuth v = module.provideFirebaseAuth();
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public FirebaseAuth get() {
        return provideFirebaseAuth(module);
    }
}
