/*
 * Decides whether the cart offers discount codes and gift cards. A feature must first be on in the
 * theme options, and when the cart holds any subscription product, the subscription repository's
 * support flag then decides.
 */
package co.belvirex.app.cart.utils

import co.belvirex.app.models.settings.themeoptions.ThemeOptions
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository

class ShowDiscountAndGifCardsUseCase {

    /**
     * Read once, when the use case is built.
     */
    val themeOptions: ThemeOptions? = BelvirexConfiguration.themeOptions

    /**
     * An empty cart gives false.
     */
    fun hasSubscriptionProductsInCart(): Boolean =
        CartRepository.products.any { it.isSubscription() }

    fun areDiscountsEnabled(): Boolean {
        // Null theme options count as disabled.
        var result = themeOptions?.areDiscountsEnabled() == true
        // Subscriptions can only turn the feature off. For example, discounts on, one subscription
        // in the cart and support false gives false.
        if (result && hasSubscriptionProductsInCart()) {
            result = SubscriptionProductsRepository.supportsDiscountAndGiftCards
        }
        return result
    }

    fun areGiftCardsEnabled(): Boolean {
        // The same rule as for discounts, applied to the theme's gift card flag.
        var result = themeOptions?.giftCardsEnabled == true
        if (result && hasSubscriptionProductsInCart()) {
            result = SubscriptionProductsRepository.supportsDiscountAndGiftCards
        }
        return result
    }
}
