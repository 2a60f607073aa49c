/*
 * Provides two singletons. One is a country-code provider aliased as LocationDataSource. The other
 * is a SettingsSource combining it with the region host interceptor and FaqSource.
 */
package app.di

import android.content.Context
import app.faq.FaqSource
import telephony.CountryCodeProvider as LocationDataSource
import app.remote.RegionHostInterceptor
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.SettingsSource
import keto.droid.zenrovel.com.ketodiettracker.domain.repository.legacy.SettingsSourceImpl

@Module
class NetworkLocationModule {
    @Provides
    @Singleton
    fun provideLocationDataSource(context: Context): LocationDataSource {
        return LocationDataSource(context)
    }

    @Provides
    @Singleton
    fun provideHostRepository(
        hostChangeInterceptor: RegionHostInterceptor,
        locationDataSource: LocationDataSource,
        simRepository: FaqSource
    ): SettingsSource {
        return SettingsSourceImpl(hostChangeInterceptor, locationDataSource, simRepository)
    }
}
