package co.belvirex.app.utils.dataSources.search

import com.shopify.buy3.Storefront

/**
 * Each search returns the page's products and whether more pages remain (null when unknown), or
 * null when it found nothing.
 */
interface SearchDataSourceInterface {
    fun isAutoCompleteAvailable(): Boolean

    suspend fun searchProducts(
        searchTerm: String?,
        displaySoldOutProducts: Boolean,
        fetchNextPage: Boolean
    ): Pair<List<Storefront.Product>, Boolean?>?

    suspend fun searchProductsWithAutoComplete(
        searchTerm: String?,
        fetchNextPage: Boolean
    ): Pair<List<Storefront.Product>, Boolean?>?
}
