/*
 * Serves collections and their products from ShopifyCollectionsDataSource and lists the sort
 * options for a collection. A collection is found by global id or by handle. Its products come in
 * pages, and the cursor of the last reply is kept here, so callers say only whether they want the
 * next page. Each sort option pairs a localized label with a Storefront sort key.
 */
package co.belvirex.app.search.utils.repositories.collection

import android.content.Context
import co.belvirex.app.R
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

/**
 * Pages through one collection at a time: a first page starts over, a next page continues after
 * the last one fetched, and is empty once the collection is exhausted.
 */
class CollectionRepository(
    private val context: Context,
    private val dataSource: ShopifyCollectionsDataSource
) : CollectionRepositoryInterface {

    /**
     * The cursor after the last page fetched, or null before the first fetch and after the last
     * page. A single cursor means only one collection is paged at a time.
     */
    private var nextPageCursor: String? = null

    override suspend fun fetchCollectionById(collectionGlobalId: String) =
        dataSource.fetchCollection(id = collectionGlobalId)

    override suspend fun fetchCollectionByHandle(collectionHandle: String) =
        dataSource.fetchCollection(handle = collectionHandle)

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    override suspend fun fetchCollectionProducts(
        collection: BelvirexCollection?,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean
    ): List<Storefront.Product> {
        // A collection that was not found fails here instead of being queried without an id.
        collection ?: throw FailedToFindDataException.FailedToFindCollectionException()
        // A null cursor on a next-page request returns empty without a query, and that also
        // happens when no first page was fetched yet.
        if (fetchNextPage && nextPageCursor == null) return emptyList()
        // A first-page request ignores any kept cursor, so a new sort or filter starts over.
        val cursor = if (fetchNextPage) nextPageCursor else null
        val (products, nextCursor) =
            dataSource.fetchCollectionProducts(collection.id, sortOption, filterQuery, cursor)
        nextPageCursor = nextCursor
        return products
    }

    /**
     * PRICE appears twice: ascending for low to high, reversed for high to low, and CREATED is
     * reversed so the newest come first.
     */
    override fun getSortOptions() = listOf(
        BaseSortOption(context.getString(R.string.sort_best_selling), "BEST_SELLING"),
        BaseSortOption(context.getString(R.string.sort_price_low_high), "PRICE"),
        BaseSortOption(context.getString(R.string.sort_price_high_low), "PRICE", reverse = true),
        BaseSortOption(context.getString(R.string.sort_newest), "CREATED", reverse = true),
        BaseSortOption(context.getString(R.string.sort_title), "TITLE")
    )
}
