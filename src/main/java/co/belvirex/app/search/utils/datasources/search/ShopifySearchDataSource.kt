/*
 * Searches the catalog through the Storefront products query and pages by cursor instead of by
 * page number. The cursor from each reply is kept and sent back only when the next page is asked
 * for, and autocomplete runs the same search with sold-out products included.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.StorefrontApi
import com.shopify.buy3.Storefront

class ShopifySearchDataSource : SearchDataSourceInterface {
    private var nextPageCursor: String? = null

    override fun isAutoCompleteAvailable() = false

    override suspend fun searchProducts(
        searchTerm: String?,
        displaySoldOutProducts: Boolean,
        fetchNextPage: Boolean
    ): Pair<List<Storefront.Product>, Boolean?> {
        val data = StorefrontApi.query(
            "SearchProducts",
            "query SearchProducts(\$query: String, \$first: Int, \$after: String) { products(query: \$query, " +
                "first: \$first, after: \$after) { ${StorefrontApi.PRODUCT_PAGE} } }",
            mapOf(
                "query" to if (displaySoldOutProducts) searchTerm else "$searchTerm available_for_sale:true",
                "first" to PAGE_SIZE,
                "after" to nextPageCursor?.takeIf { fetchNextPage }
            )
        )
        val (products, nextCursor) = StorefrontApi.parsePage(data.getAsJsonObject("products"))
        // Null when the reply reports no next page, which also makes hasMore false.
        nextPageCursor = nextCursor
        return Pair(products, nextCursor != null)
    }

    override suspend fun searchProductsWithAutoComplete(searchTerm: String?, fetchNextPage: Boolean) =
        searchProducts(searchTerm, true, fetchNextPage)

    companion object {
        private const val PAGE_SIZE = 10
    }
}
