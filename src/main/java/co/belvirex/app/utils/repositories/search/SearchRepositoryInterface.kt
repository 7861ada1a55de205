/*
 * Contract for product search: a loading flag as LiveData, a suspend search that takes a search
 * type and an optional sort, fetching of sort options, and a reset. init is a separate call from
 * construction.
 */
package co.belvirex.app.utils.repositories.search

import androidx.lifecycle.LiveData
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.SearchType
import com.shopify.buy3.Storefront

interface SearchRepositoryInterface {
    val isLoadingLiveData: LiveData<Boolean>

    fun init()

    suspend fun searchProducts(
        searchTerm: String?,
        searchType: SearchType,
        sortOption: BaseSortOption?
    ): List<Storefront.Product>

    suspend fun fetchSortOptions(): List<BaseSortOption>

    fun clearSearch()
}
