/*
 * Contract for sorted search: whether it is usable, which sort options it offers, and a page of
 * products per term and option.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

interface SearchSortDataSourceInterface {
    fun isEnabled(): Boolean

    suspend fun fetchInitialSortOptions(): List<BaseSortOption>

    suspend fun fetchSortedProducts(
        searchTerm: String?,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption
    ): List<Storefront.Product>?
}
