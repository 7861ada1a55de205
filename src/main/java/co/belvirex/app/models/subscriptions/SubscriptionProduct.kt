/*
 * Base for subscription products that builds the full list of purchase options for a cart item.
 * Subclasses supply the subscription intervals through getSubscriptionIntervalsList, and
 * getSubscriptionOptions decides whether a one-time purchase is offered before them.
 */
package co.belvirex.app.models.subscriptions

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.recharge.RechargeImage
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.enums.recharge.isSubscriptionOnly
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.pokos.SubscriptionOption

abstract class SubscriptionProduct(
    @Transient open val id: String?,
    @Transient open val purchaseOption: RechargePurchaseOption?,
    @Transient open val image: RechargeImage?,
    @Transient open val discountAmount: Double?
) {

    fun getSubscriptionOptions(item: CartItem): List<SubscriptionOption> {
        val subscriptionIntervalsList = getSubscriptionIntervalsList(item)

        // Unless the purchase option is subscription-only, a one-time option priced at the item's
        // price is placed first, ahead of every interval.
        return if (!purchaseOption.isSubscriptionOnly()) {
            listOf(SubscriptionOption(
                purchaseType = PurchaseType.ONE_TIME,
                price = item.price.asCurrency()
            )) + subscriptionIntervalsList
        } else {
            subscriptionIntervalsList
        }
    }

    abstract fun getSubscriptionIntervalsList(item: CartItem): List<SubscriptionOption>
}
