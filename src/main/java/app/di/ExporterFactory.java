/*
 * Produces a TrackingRepository by passing a TrackerRepository to provideTrackingRepository on a
 * ServiceModule. The module is fixed at construction. get() pulls the TrackerRepository from its
 * provider on each call and null-checks the result through proxyProvideExporter, which callers can
 * also use directly.
 */
package app.di;

import app.data.repository.TrackingRepository;
import app.repository.TrackerRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * @see ServiceModule#provideTrackingRepository
 */
public final class ExporterFactory implements Factory<TrackingRepository> {
    private final ServiceModule module;

    private final Provider<TrackerRepository> entityProvider;

    public ExporterFactory(ServiceModule module, Provider<TrackerRepository> entityProvider) {
        this.module = module;
        this.entityProvider = entityProvider;
    }

    public static ExporterFactory create(ServiceModule module,
                                         Provider<TrackerRepository> entityProvider) {
        return new ExporterFactory(module, entityProvider);
    }

    public static TrackingRepository proxyProvideExporter(ServiceModule module,
                                                          TrackerRepository trackerRepository) {
        // A null return from the module method raises a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.provideTrackingRepository(trackerRepository));
    }

    @Override
    public TrackingRepository get() {
        return proxyProvideExporter(module, entityProvider.get());
    }
}
