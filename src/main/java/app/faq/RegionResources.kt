/*
 * Maps a region's code to the string resource for the categories title: "RU" picks the Russian
 * string, and any other code falls back to English.
 */
@file:JvmName("RegionResources")

package app.faq

import app.model.LanguageCode
import keto.droid.zenrovel.com.ketodiettracker.R

fun categoriesTitle(region: LanguageCode.LanguageCodeValue): Int = when (region.code) {
    "RU" -> R.string.path_categories_ru
    else -> R.string.path_categories_en
}
