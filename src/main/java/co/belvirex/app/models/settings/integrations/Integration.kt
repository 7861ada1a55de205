/*
 * Base model for one configured integration, plus the registry mapping each integration name to
 * the subclass Gson should build.
 */
package co.belvirex.app.models.settings.integrations

import co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration

open class Integration {
    /**
     * These are vals with defaults, so only Gson's reflective field writes can fill them.
     * Instances built in code keep the defaults.
     */
    val name: String = ""
    val enabled: Boolean = false
    val url: String = ""
    val index: String = ""

    companion object {
        val TYPES: Map<String, Class<out Integration>> = mapOf(
            "order_protection" to OrderProtectionIntegration::class.java,
            "shopify_subscriptions" to ShopifySubscriptionsIntegration::class.java,
            "fast_simon" to FastSimonIntegration::class.java,
            "algolia" to AlgoliaIntegration::class.java,
            "searchanise" to SearchaniseIntegration::class.java,
            "spot" to SpotIntegration::class.java
        )
    }
}

class ShopifySubscriptionsIntegration : Integration()
class FastSimonIntegration : Integration()
class AlgoliaIntegration : Integration()
class SearchaniseIntegration : Integration()
class SpotIntegration : Integration()
