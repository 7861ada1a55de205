/*
 * Turns a product's Shopify selling plans into subscription options for a cart item and computes
 * each plan's discounted price. getSubscriptionIntervalsList maps each plan to one option by
 * dispatching on its sealed subtype to a private builder. SubscriptionProduct then places a
 * one-time option in front when purchase is not subscription-only.
 */
package co.belvirex.app.models.subscriptions

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.recharge.RechargeImage
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.SubscriptionDiscountType
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.shopify.getCurrencyPrice
import co.belvirex.app.utils.pokos.SubscriptionOption

import java.math.BigDecimal

data class ShopifySubscriptionProduct(
    override val id: String? = null,
    override val purchaseOption: RechargePurchaseOption? = null,
    override val image: RechargeImage? = null,
    override val discountAmount: Double? = null,
    val selectedShopifySubscription: String? = null,
    val shopifySellingPlans: List<ShopifySellingPlan>? = null
): SubscriptionProduct(
    id = id,
    purchaseOption = purchaseOption,
    image = image,
    discountAmount = discountAmount) {
    /**
     * Returns one option per selling plan, in plan order, or an empty list when no plans are set;
     * because the when covers a sealed type, adding a plan subtype will not compile until it gets
     * a branch here.
     */
    override fun getSubscriptionIntervalsList(item: CartItem): List<SubscriptionOption> {
        return shopifySellingPlans?.map { plan ->
            when (plan) {
                is ShopifySellingPlan.SellingPlanPercentage -> {
                    // The shown price is formatted from item.price, while the discount is applied
                    // to the variant's currency price instead.
                    createPercentageSubscriptionOption(plan.name, item.price.asCurrency(), plan.discountPercentage, item.variant.getCurrencyPrice())
                }
                is ShopifySellingPlan.SellingPlanFixedAmountOff -> {
                    createAmountOffSubscriptionOption(plan.name, item.price.asCurrency(), plan.discountAmountOff, item.variant.getCurrencyPrice())
                }
                is ShopifySellingPlan.SellingPlanFixedPrice -> {
                    // No current price is passed because the plan's fixed price becomes the
                    // discounted price directly.
                    createFixedPriceSubscriptionOption(plan.name, item.price.asCurrency(), plan.discountFixedPrice)
                }
            }
        } ?: emptyList()
    }

    private fun createPercentageSubscriptionOption(name: String, price: String, discountPercentage: Int, currentPrice: BigDecimal): SubscriptionOption {
        // For example, 15 gives 0.85, and 20.00 × 0.85 = 17.00 before formatting.
        val discountedPrice = currentPrice.multiply(BigDecimal(100 - discountPercentage).movePointLeft(2)).asCurrency()

        // discountAmount keeps the raw percentage, e.g. 15.0, not a money amount.
        return SubscriptionOption(
            purchaseType = PurchaseType.SUBSCRIPTION,
            price = price,
            discountedPrice = discountedPrice,
            discountAmount = discountPercentage.toDouble(),
            shopifyFrequency = name,
            discountType = SubscriptionDiscountType.PERCENTAGE
        )
    }

    private fun createAmountOffSubscriptionOption(name: String, price: String, discountAmountOff: BigDecimal, currentPrice: BigDecimal): SubscriptionOption {
        // For example, 20.00 minus 5.00 off gives 15.00 before formatting.
        val discountedPrice = currentPrice.subtract(discountAmountOff).asCurrency()

        return SubscriptionOption(
            purchaseType = PurchaseType.SUBSCRIPTION,
            price = price,
            discountedPrice = discountedPrice,
            discountAmount = discountAmountOff.toDouble(),
            shopifyFrequency = name,
            discountType = SubscriptionDiscountType.FIXED_AMOUNT_OFF
        )
    }

    /**
     * Unlike the other builders, discountAmount here holds the fixed price itself rather than a
     * difference from the current price.
     */
    private fun createFixedPriceSubscriptionOption(name: String, price: String, discountFixedPrice: BigDecimal): SubscriptionOption {
        return SubscriptionOption(
            purchaseType = PurchaseType.SUBSCRIPTION,
            price = price,
            discountedPrice = discountFixedPrice.asCurrency(),
            discountAmount = discountFixedPrice.toDouble(),
            shopifyFrequency = name,
            discountType = SubscriptionDiscountType.FIXED_PRICE
        )
    }
}
