/*
 * Maps one JSON activity record, read through capitalised keys, to an ActivityTemplateEntity for a
 * given country code.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.db.converter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.entity.ActivityTemplateEntity

@JsonClass(generateAdapter = true)
data class LocalActivity(
    @Json(name = "Description") val description: String,
    @Json(name = "METs") val mets: Float?,
    @Json(name = "Min") val min: Float?,
    @Json(name = "Max") val max: Float?,
    @Json(name = "Coeff") val coeff: Float?,
    @Json(name = "Unit") val unit: String?,
) {
    /**
     * id is set to 0, a missing min or max becomes 1F and a missing coeff becomes 0F, while mets
     * and unit stay nullable.
     */
    fun toEntity(countryCode: String) = ActivityTemplateEntity(
        id = 0,
        description = description,
        countryCode = countryCode,
        met = mets,
        max = max ?: 1F,
        min = min ?: 1F,
        units = unit,
        coeff = coeff ?: 0F,
    )
}
