/*
 * Builds a PhotoFileProvider from a Context through DataModule.INSTANCE.provideContextDatasource,
 * so only a Context provider is stored. get() resolves the Context each call and passes it to the
 * static provide method.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.activity2.PhotoFileProvider;
import javax.inject.Provider;

public final class PhotoFileProviderFactory implements Factory<PhotoFileProvider> {
    private final Provider<Context> contextProvider;

    public PhotoFileProviderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PhotoFileProviderFactory create(Provider<Context> contextProvider) {
        return new PhotoFileProviderFactory(contextProvider);
    }

    /**
     * Also usable directly with a Context in hand; a null result throws NullPointerException.
     */
    public static PhotoFileProvider providePhotoFileProvider(Context context) {
        return Preconditions.checkNotNullFromProvides(
                DataModule.INSTANCE.provideContextDatasource(context)
        );
    }

    @Override
    public PhotoFileProvider get() {
        return providePhotoFileProvider(contextProvider.get());
    }
}
