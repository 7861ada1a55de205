/*
 * Contract for loading a collection by id or handle, paging through its products with a sort and
 * filter, and listing the sort options.
 */
package co.belvirex.app.search.utils.repositories.collection

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

interface CollectionRepositoryInterface {
    /**
     * Null means no collection came back.
     */
    suspend fun fetchCollectionById(collectionGlobalId: String): BelvirexCollection?

    suspend fun fetchCollectionByHandle(collectionHandle: String): BelvirexCollection?

    suspend fun fetchCollectionProducts(
        collection: BelvirexCollection?,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean
    ): List<Storefront.Product>

    /**
     * Not suspending, because the options are built locally.
     */
    fun getSortOptions(): List<BaseSortOption>
}
