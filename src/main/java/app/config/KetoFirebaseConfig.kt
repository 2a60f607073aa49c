/*
 * Immutable holder for review, paywall, pricing, free-meal and second-day-deal settings; the
 * constructor gives no defaults, so every value must be supplied.
 */
package app.config

/**
 * Being a data class, two configs with the same values compare equal, and copy() can change single
 * fields.
 */
data class KetoFirebaseConfig(
    val reviewsEnable: Boolean,
    val blockFoodPositions: Boolean,
    val reviewsAskOnlyPro: Int,
    val reviewsFoodStep: Int,
    val purchaseProductsType: Int,
    val monthlyPrice: Int,
    val purchaseImageUrl: String,
    val purchaseImageUrlDark: String,
    val purchaseShowAfterCalc: Boolean,
    val purchaseSettingsButtonShow: Boolean,
    val purchaseSettingsButtonColor: String,
    val purchaseSettingsButtonTitle: String,
    val freeMealsCount: Int,
    val purchaseSale: Int,
    val secondDayDeal: Int,
    val secondDayDealImageUrl: String,
    val secondDayDealDuration: Int,
    val secondDayDealStartDelay: Int,
    val regions: String
)
