/*
 * Tells which store the app runs for by comparing the configured store domain with fixed domains.
 * Every check reads the configuration again on each call, so a settings change takes effect at
 * once; the cart test relies on this when it switches domains.
 */
package co.belvirex.app.utils.repositories.shopifystore

import co.belvirex.app.utils.BelvirexConfiguration

object ShopifyStoreRepository {
    private const val DOSE_OF_COLORS_DOMAIN = "dose-of-colors.myshopify.com"
    private const val FASHION_NOVA_DOMAIN = "fashionnova.myshopify.com"
    private const val URBAN_PLANET_DOMAIN = "urban-planet.myshopify.com"
    private const val CULTURE_KINGS_DOMAIN = "culture-kings.myshopify.com"

    /**
     * A property where the other checks are functions; both forms read the domain anew each time.
     */
    val isDoseOfColors: Boolean
        get() = BelvirexConfiguration.storeDomain == DOSE_OF_COLORS_DOMAIN

    fun isFashionNovaProd() = BelvirexConfiguration.storeDomain == FASHION_NOVA_DOMAIN

    fun isUrbanPlanet() = BelvirexConfiguration.storeDomain == URBAN_PLANET_DOMAIN

    fun isCultureKings() = BelvirexConfiguration.storeDomain == CULTURE_KINGS_DOMAIN
}
