/*
 * Wraps KetoApi calls for tips, exposed as an interface with a nested implementation. Listing
 * converts the displayAll flag to 1 or 0 and maps each response entry with the chosen language and
 * a timestamp.
 */
package app.repository

import app.model.LanguageCode
import app.remote.KetoApi
import app.mapper.TipMapper
import app.model.TipDto
import com.soywiz.klock.DateTime

interface TipRepository2 {
    suspend fun likeTip(id: Long)

    suspend fun getTipsFor(language: LanguageCode.LanguageCodeValue, displayAll: Boolean): List<TipDto>

    suspend fun dislikeTip(id: Long)

    class TipRepository2Impl(private val api: KetoApi): TipRepository2 {
        override suspend fun likeTip(id: Long) {
            api.setLikeTips(id)
        }

        override suspend fun getTipsFor(language: LanguageCode.LanguageCodeValue, displayAll: Boolean): List<TipDto> {
            val code = language.code
            val response = api.getTips(code, all = if (displayAll) 1 else 0)
            // Read once so every tip in this response is mapped with the same timestamp.
            val one = DateTime.now()
            return response.map { TipMapper.map(it, language, one) }
        }

        override suspend fun dislikeTip(id: Long) {
            api.setDisLikeTips(id)
        }
    }
}
