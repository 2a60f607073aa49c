/*
 * Supplies FirebaseDatabase from FirebaseModule.provideFirebaseDatabase, which takes no inputs, so
 * only the module is stored. get() calls the module again each time through the null-checked
 * static method.
 */
package app.di;

import com.google.firebase.database.FirebaseDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseDatabaseFactory implements Factory<FirebaseDatabase> {
    private final FirebaseModule module;

    public FirebaseDatabaseFactory(FirebaseModule module) {
        this.module = module;
    }

    public static FirebaseDatabaseFactory create(FirebaseModule module) {
        return new FirebaseDatabaseFactory(module);
    }

    /**
     * A null FirebaseDatabase from the module becomes a NullPointerException here.
     */
    public static FirebaseDatabase provideFirebaseDatabase(FirebaseModule module) {
        FirebaseDatabase v = module.provideFirebaseDatabase();
        return Preconditions.checkNotNullFromProvides(v);
    }

    @Override
    public FirebaseDatabase get() {
        return provideFirebaseDatabase(module);
    }
}
