package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.utils.dataSources.shopify.subscription.ShopifySubscriptionProductsDataSource

object SubscriptionProductsRepository {
    /**
     * Shopify's own subscriptions check out through Shopify, which takes discounts and gift cards;
     * other subscription services do not.
     */
    val supportsDiscountAndGiftCards: Boolean
        get() = ShopifySubscriptionProductsDataSource.isEnabled
}
