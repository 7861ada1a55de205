/*
 * Reads and writes a subscription's address at the configured subscriptions URL plus
 * /{id}/address. The fetch parses the response body into a CheckoutAddress with Gson, and the
 * update sends the address with PUT. The address test reads this path back from its stub to
 * confirm a save.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.HttpHelper
import com.google.gson.Gson

object SubscriptionsRepository : SubscriptionsRepositoryInterface {
    /**
     * Built on each call, so the next request picks up a settings change.
     */
    private fun addressUrl(subscriptionId: String) =
        "${BelvirexConfiguration.app?.settings?.subscriptionsUrl}/$subscriptionId/address"

    override suspend fun fetchAddress(subscriptionId: String): CheckoutAddress =
        Gson().fromJson(HttpHelper.request(addressUrl(subscriptionId)), CheckoutAddress::class.java)

    override suspend fun updateAddress(subscriptionId: String, address: CheckoutAddress) {
        HttpHelper.request(addressUrl(subscriptionId), "PUT", address)
    }
}
