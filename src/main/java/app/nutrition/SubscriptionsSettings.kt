/*
 * Groups the flags, prices, images and timings that decide when subscription offers, sale offers,
 * the purchase button and the second-day deal are shown.
 */
package app.nutrition

data class SubscriptionsSettings(
    val needShowAfterCalc: Boolean,
    val isSaleTime: Boolean,
    val productsType: Int,
    val monthlyPrice: Boolean,
    val imageUrls: app.nutrition.PurchaseImageUrls,
    val needShowButton: Boolean,
    val purchaseButton: app.nutrition.PurchaseButton,
    val purchaseSale: Boolean,
    val subscriptionsWidgetClosed: Boolean,
    val secondDayDealDuration: Int,
    val secondDayDealStartDelay: Int,
    val needShowSale: Boolean
)
