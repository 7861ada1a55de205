/*
 * Models the three Shopify selling-plan discount kinds as a closed set, each carrying a plan name,
 * its discount type and one discount value: a percentage, an amount subtracted, or a fixed price.
 */
package co.belvirex.app.models.subscriptions

import co.belvirex.app.utils.enums.SubscriptionDiscountType

import java.math.BigDecimal

sealed class ShopifySellingPlan {
    class SellingPlanPercentage(
        val name: String,
        val subscriptionDiscountType: SubscriptionDiscountType,
        val discountPercentage: Int
    ) : ShopifySellingPlan()

    class SellingPlanFixedAmountOff(
        val name: String,
        val subscriptionDiscountType: SubscriptionDiscountType,
        val discountAmountOff: BigDecimal
    ) : ShopifySellingPlan()

    class SellingPlanFixedPrice(
        val name: String,
        val subscriptionDiscountType: SubscriptionDiscountType,
        val discountFixedPrice: BigDecimal
    ) : ShopifySellingPlan()
}
