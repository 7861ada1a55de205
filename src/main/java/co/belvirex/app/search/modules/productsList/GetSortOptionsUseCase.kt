/*
 * Returns the sort options for a products screen. It uses the collection repository's list when
 * isCollection is true and the search repository's list otherwise.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.search.utils.repositories.collection.CollectionRepository
import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.datamodel.models.sort.BaseSortOption

import javax.inject.Inject

class GetSortOptionsUseCase @Inject constructor(
    private val collectionRepository: CollectionRepositoryInterface = CollectionRepository(BelvirexBaseApplication.getInstance(), ShopifyCollectionsDataSource),
    private val searchRepository: SearchRepositoryInterface = SearchRepository
) {

    suspend operator fun invoke(isCollection: Boolean): List<BaseSortOption> {
        return if (isCollection) {
            collectionRepository.getSortOptions()
        } else {
            searchRepository.fetchSortOptions()
        }
    }
}
