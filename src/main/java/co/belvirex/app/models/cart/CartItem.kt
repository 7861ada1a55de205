/*
 * One cart line for a product variant. count is its only mutable field, and price defaults to the
 * variant's price. It counts as a subscription only when its option's purchase type is
 * SUBSCRIPTION.
 */
package co.belvirex.app.models.cart

import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.pokos.SubscriptionOption
import com.shopify.buy3.Storefront
import java.math.BigDecimal

data class CartItem(
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant,
    var count: Int = 1,
    val isFreeGift: Boolean = false,
    val price: BigDecimal = variant.price,
    val rechargePrice: BigDecimal? = null,
    val subscriptionOption: SubscriptionOption? = null
) {
    fun isSubscription() = subscriptionOption?.purchaseType == PurchaseType.SUBSCRIPTION
}
