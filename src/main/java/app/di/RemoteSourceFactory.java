/*
 * Builds a FirebaseConfigSource by passing a FirebaseDatabase and a FirebaseAuth to
 * FirebaseModule.provideFirebaseRepository. Those inputs are the types FirebaseDatabaseFactory and
 * FirebaseAuthFactory build from the same module class. get() resolves both providers each call
 * and defers to the static, null-checked provideRemoteSource.
 */
package app.di;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import app.config.FirebaseConfigSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RemoteSourceFactory implements Factory<FirebaseConfigSource> {
    private final FirebaseModule module;
    private final Provider<FirebaseDatabase> databaseProvider;
    private final Provider<FirebaseAuth> authProvider;

    public RemoteSourceFactory(FirebaseModule module,
            Provider<FirebaseDatabase> databaseProvider,
            Provider<FirebaseAuth> authProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
        this.authProvider = authProvider;
    }

    public static RemoteSourceFactory create(FirebaseModule module,
            Provider<FirebaseDatabase> databaseProvider,
            Provider<FirebaseAuth> authProvider) {
        return new RemoteSourceFactory(module, databaseProvider, authProvider);
    }

    /**
     * Callable with a database and auth already in hand; a null from the module throws
     * NullPointerException.
     */
    public static FirebaseConfigSource provideRemoteSource(FirebaseModule module, FirebaseDatabase database, FirebaseAuth auth) {
        return Preconditions.checkNotNullFromProvides(module.provideFirebaseRepository(database, auth));
    }

    @Override
    public FirebaseConfigSource get() {
        // The database is resolved before auth because of left-to-right argument evaluation; if
        // the database provider throws, auth is never requested.
        return provideRemoteSource(module, databaseProvider.get(), authProvider.get());
    }
}
