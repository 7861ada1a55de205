/*
 * Shared base for search services that answer with product ids. Each search advances or resets a
 * page counter, asks the subclass for that page's ids, then loads the matching products in one
 * Storefront query. The integration is read from the configuration on every access, so enabling or
 * disabling it takes effect at once.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.StorefrontApi
import com.shopify.buy3.Storefront

/**
 * A search service that answers with product ids, one page at a time; the products are then
 * loaded from the Storefront.
 */
abstract class ServiceSearchDataSource(
    private val integrationType: Class<out Integration>
) : SearchDataSourceInterface {
    /**
     * Zero-based page of the last search, shared by plain and autocomplete searches, so a next
     * page continues whichever ran last.
     */
    private var page = 0

    protected val integration: Integration?
        get() = BelvirexConfiguration.enabledIntegration(integrationType)

    fun isEnabled() = integration != null

    protected abstract suspend fun fetchProductIds(
        searchTerm: String,
        page: Int,
        isAutoComplete: Boolean
    ): Pair<List<String>, Boolean>

    override fun isAutoCompleteAvailable() = false

    override suspend fun searchProducts(
        searchTerm: String?,
        displaySoldOutProducts: Boolean,
        fetchNextPage: Boolean
    ): Pair<List<Storefront.Product>, Boolean?> {
        val (products, hasMore) = search(searchTerm, fetchNextPage, false)
        // Sold-out products are dropped after paging, so a page can hold fewer products than the
        // service's page size while hasMore stays true.
        return Pair(products.filter { displaySoldOutProducts || it.availableForSale }, hasMore)
    }

    override suspend fun searchProductsWithAutoComplete(searchTerm: String?, fetchNextPage: Boolean) =
        search(searchTerm, fetchNextPage, true)

    private suspend fun search(
        searchTerm: String?,
        fetchNextPage: Boolean,
        isAutoComplete: Boolean
    ): Pair<List<Storefront.Product>, Boolean?> {
        // A new search restarts at page 0, and a next page after page 2 asks for page 3.
        page = if (fetchNextPage) page + 1 else 0
        val (ids, hasMore) = fetchProductIds(searchTerm.orEmpty(), page, isAutoComplete)
        // hasMore comes from the service, not from the Storefront reply.
        return Pair(StorefrontApi.fetchProducts(ids), hasMore)
    }
}
