/*
 * A thin entry point for loading product lists, either from a collection or from a search query,
 * that hands each call straight to the matching repository. Both repositories can be injected;
 * otherwise the defaults are a collection repository built on the application instance and the
 * shared SearchRepository object.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.search.utils.repositories.collection.CollectionRepository
import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.SearchType

import com.shopify.buy3.Storefront

import javax.inject.Inject

class GetProductsListUseCase @Inject constructor(
    private val collectionRepository: CollectionRepositoryInterface = CollectionRepository(
        BelvirexBaseApplication.getInstance(),
        ShopifyCollectionsDataSource
    ),
    private val searchRepository: SearchRepositoryInterface = SearchRepository
) {
    suspend fun forCollection(
        collection: BelvirexCollection?,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean
    ): List<Storefront.Product> {
        return collectionRepository.fetchCollectionProducts(
            collection,
            sortOption,
            filterQuery,
            fetchNextPage
        )
    }

    /**
     * Declares the search exception for Java callers. The sortOption defaults to null, so callers
     * can leave it out for an unsorted search.
     */
    @Throws(FeatureException.InvalidSearchException::class)
    suspend fun forSearch(
        productQuery: String?,
        searchType: SearchType,
        sortOption: BaseSortOption? = null
    ): List<Storefront.Product> {
        return searchRepository.searchProducts(productQuery, searchType, sortOption)
    }
}
