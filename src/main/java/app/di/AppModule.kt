/*
 * Supplies application-wide singletons: the Application, a default Gson, the configured Moshi and
 * the FaqRepository built from them.
 */
package app.di

import android.app.Application
import android.content.Context
import app.faq.FaqRepository
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.api.SingleToArray
import keto.droid.zenrovel.com.ketodiettracker.data.remote.web.request.EatenTrack

class AppModule {
    /**
     * Throws ClassCastException if the given context is not the Application itself.
     */
    fun provideApplication(context: Context): Application = context as Application

    fun provideGson(): Gson = GsonBuilder().create()

    /**
     * Moshi consults factories in the order added, so EatenTrack is handled by the polymorphic
     * factory before KotlinJsonAdapterFactory. The "type" field picks the subtype, for example
     * {"type":"copy"} decodes to EatenTrack.Copy, and a label not registered here fails to decode.
     */
    fun provideMoshi(): Moshi =
        Moshi.Builder().add(
            PolymorphicJsonAdapterFactory.of(
                EatenTrack::class.java,
                "type"
            )
                .withSubtype(EatenTrack.Barcode2::class.java, "barcode")
                .withSubtype(EatenTrack.Copy::class.java, "copy")
                .withSubtype(EatenTrack.Search::class.java, "search")
                .withSubtype(EatenTrack.Favorites::class.java, "favorites")
                .withSubtype(EatenTrack.History::class.java, "history")
        )
            .add(KotlinJsonAdapterFactory())
            .add(SingleToArray.SingleOrListAdapter.FACTORY)
            .build()

    fun provideAssetsManager(
        context: Context,
        gson: Gson,
        moshi: Moshi
    ): FaqRepository = FaqRepository(context, gson, moshi)
}
