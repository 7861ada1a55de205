/*
 * Reports whether a ShopifySubscriptionsIntegration is enabled, checked again in the configuration
 * on each read.
 */
package co.belvirex.app.utils.dataSources.shopify.subscription

import co.belvirex.app.models.settings.integrations.ShopifySubscriptionsIntegration
import co.belvirex.app.utils.BelvirexConfiguration

object ShopifySubscriptionProductsDataSource {
    val isEnabled: Boolean
        get() = BelvirexConfiguration.enabledIntegration<ShopifySubscriptionsIntegration>() != null
}
