/*
 * Builds the Retrofit interfaces for two remote APIs that share one host and differ only in their
 * versioned base path. Each provider makes its own OkHttpClient, but both can receive the same
 * RegionHostInterceptor instance from provideHostChangeInterceptor. Request and response bodies
 * are converted with the Moshi instance passed in.
 */
package app.di

import app.faq.FaqSource
import app.remote.EatenFoodApi
import app.remote.KetoApi
import app.remote.RegionHostInterceptor
import app.remote.UserAgentInterceptor
import com.squareup.moshi.Moshi
import keto.droid.lappir.com.ketodiettracker.BuildConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiModule {
    fun provideApiService(
        moshi: Moshi,
        hostChangeInterceptor: RegionHostInterceptor
    ): KetoApi {
        val logging = HttpLoggingInterceptor()
        // Full body logging only in debug builds; release builds log nothing.
        logging.setLevel(if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        // Interceptors run in the order added, so the logger sees each request after the region
        // host interceptor and before the user-agent interceptor.
        val httpClient =
            OkHttpClient.Builder().addInterceptor(hostChangeInterceptor).addInterceptor(logging)
                .addInterceptor(UserAgentInterceptor()).build()

        // Retrofit rejects a base URL that does not end in a slash, so the trailing slash must
        // stay.
        return Retrofit.Builder()
            .baseUrl("https://backend.nutrition-service.example/apiplatform5/")
            .client(httpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(KetoApi::class.java)
    }

    fun provideHostChangeInterceptor(simRepository: FaqSource): RegionHostInterceptor {
        // isReady() is called once, here, and its result is handed to the constructor.
        return RegionHostInterceptor(simRepository.isReady())
    }

    fun provideTrackerApi(
        moshi: Moshi,
        hostChangeInterceptor: RegionHostInterceptor
    ): EatenFoodApi {
        val logging = HttpLoggingInterceptor()
        logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        val httpClient =
            OkHttpClient.Builder().addInterceptor(hostChangeInterceptor).addInterceptor(logging)
                .addInterceptor(UserAgentInterceptor()).build()
        // Same client setup as provideApiService; only the base path and the created interface
        // differ.
        return Retrofit.Builder()
            .baseUrl("https://backend.nutrition-service.example/apiplatform6/")
            .client(httpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(EatenFoodApi::class.java)
    }
}
