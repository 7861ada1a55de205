/*
 * Describes one purchase option, holding prices, an optional recurring interval and discount
 * details. getFrequency chooses its label source from a flag on the subscription products data
 * source. When the flag is on, it returns the stored frequency text, or an empty string when that
 * is null. When it is off, it builds a localized "subscribe every" phrase from the interval unit
 * and count. In that case it returns null if either value is missing.
 */
package co.belvirex.app.utils.pokos

import co.belvirex.app.R
import co.belvirex.app.utils.dataSources.shopify.subscription.ShopifySubscriptionProductsDataSource
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.SubscriptionDiscountType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.utilities.helpers.safeLet

/**
 * Every field but purchaseType and price has a default, and discountType starts as PERCENTAGE
 * unless null is passed.
 */
data class SubscriptionOption(
    val purchaseType: PurchaseType,
    val price: String?,
    val discountedPrice: String? = null,
    val orderIntervalUnit: RechargeOrderIntervalUnit? = null,
    val orderInterval: Int? = null,
    val discountAmount: Double? = null,
    val shopifyFrequency: String? = null,
    val discountType: SubscriptionDiscountType? = SubscriptionDiscountType.PERCENTAGE
) {
    /**
     * The inferred return type is nullable, because the else branch yields null when the unit or
     * interval is absent.
     */
    fun getFrequency(resourceRepository: ResourceRepositoryInterface) = when {
        // In the else branch the interval goes to getQuantityString twice: once to pick the plural
        // form and once as the format argument. For example, 2 selects the plural wording and
        // fills in 2.
        ShopifySubscriptionProductsDataSource.isEnabled -> {
            shopifyFrequency.orEmpty()
        }

        else -> {
            // Builds the pluralized interval text, e.g. "2 weeks", when both unit and interval are known
            safeLet(
                orderIntervalUnit?.quantityStringRes,
                orderInterval
            ) { quantityStringRes, interval ->
                resourceRepository.getQuantityString(quantityStringRes, interval, interval)
            }?.let { frequency ->
                resourceRepository.getString(
                    R.string.subscriptions_subscribe_every,
                    frequency
                )
            }
        }
    }
}
