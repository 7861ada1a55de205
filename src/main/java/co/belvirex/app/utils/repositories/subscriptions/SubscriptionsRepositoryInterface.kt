/*
 * Suspend contract for loading and replacing the address stored on one subscription, keyed by its
 * id.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.checkout.CheckoutAddress

interface SubscriptionsRepositoryInterface {
    suspend fun fetchAddress(subscriptionId: String): CheckoutAddress

    suspend fun updateAddress(subscriptionId: String, address: CheckoutAddress)
}
