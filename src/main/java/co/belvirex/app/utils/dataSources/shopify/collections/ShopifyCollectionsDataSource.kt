/*
 * Reads collections and their products from the Storefront through StorefrontApi. fetchCollection
 * finds one collection by id or by handle. fetchCollectionProducts returns one page of a
 * collection's products, sorted and filtered as asked, with the cursor that CollectionRepository
 * sends back to get the next page.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.dataSources.shopify.StorefrontApi
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.google.gson.Gson
import com.shopify.buy3.Storefront

object ShopifyCollectionsDataSource {
    /**
     * Products per page; the end of a collection shows as a null cursor, not as a short page.
     */
    private const val PAGE_SIZE = 10
    /**
     * Both variables are declared, and the caller fills only the one it has, so the other goes as
     * null.
     */
    private const val COLLECTION_FIELDS = "collection(id: \$id, handle: \$handle) { id handle title }"

    private val gson = Gson()

    suspend fun fetchCollection(id: String? = null, handle: String? = null): BelvirexCollection? {
        val data = StorefrontApi.query(
            "Collection",
            "query Collection(\$id: ID, \$handle: String) { $COLLECTION_FIELDS }",
            mapOf("id" to id, "handle" to handle)
        )
        // A collection the store lacks comes back as JSON null, which Gson maps to a null result.
        return gson.fromJson(data.get("collection"), BelvirexCollection::class.java)
    }

    suspend fun fetchCollectionProducts(
        collectionId: String,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery?,
        cursor: String?
    ): Pair<List<Storefront.Product>, String?> {
        val data = StorefrontApi.query(
            "CollectionProducts",
            "query CollectionProducts(\$id: ID!, \$first: Int, \$after: String, " +
                "\$sortKey: ProductCollectionSortKeys, \$reverse: Boolean, \$filters: [ProductFilter!]) " +
                "{ collection(id: \$id) { products(first: \$first, after: \$after, sortKey: \$sortKey, " +
                "reverse: \$reverse, filters: \$filters) { ${StorefrontApi.PRODUCT_PAGE} } } }",
            mapOf(
                "id" to collectionId,
                "first" to PAGE_SIZE,
                "after" to cursor,
                "sortKey" to sortOption?.sortKey,
                "reverse" to sortOption?.reverse,
                "filters" to filterQuery?.filters
            )
        )
        // parsePage splits the connection into the page's products and the next cursor, which is
        // null on the last page.
        return StorefrontApi.parsePage(data.getAsJsonObject("collection").getAsJsonObject("products"))
    }
}
