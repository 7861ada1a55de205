/*
 * Serves sorted search results through Fast Simon. The sort options come from the service's
 * sort_options endpoint, and the sorted products come from a full-text search with the chosen key,
 * then load from the Storefront by id. It is enabled exactly when FastSimonDataSource is, and it
 * keeps its own page counter.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.app.models.settings.integrations.FastSimonIntegration
import co.belvirex.app.search.utils.datasources.search.FastSimonDataSource
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.StorefrontApi
import co.belvirex.app.utils.helpers.HttpHelper
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.shopify.buy3.Storefront

class FastSimonSearchSortDataSource : SearchSortDataSourceInterface {
    private var page = 0

    override fun isEnabled() = FastSimonDataSource.isEnabled()

    override suspend fun fetchInitialSortOptions(): List<BaseSortOption> {
        // Reads the integration from the configuration on each call, so the url follows the
        // current settings.
        val url = BelvirexConfiguration.enabledIntegration<FastSimonIntegration>()?.url
        return Gson().fromJson(
            HttpHelper.request("$url/sort_options"),
            object : TypeToken<List<BaseSortOption>>() {}.type
        )
    }

    override suspend fun fetchSortedProducts(
        searchTerm: String?,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption
    ): List<Storefront.Product> {
        // Zero-based and reset to 0 for a new search, and fetch sends it on as page + 1.
        page = if (fetchNextPage) page + 1 else 0
        val result = FastSimonDataSource.fetch("full_text_search", searchTerm.orEmpty(), page, sortOption.sortKey)
        return StorefrontApi.fetchProducts(result.items.map { it.id })
    }
}
