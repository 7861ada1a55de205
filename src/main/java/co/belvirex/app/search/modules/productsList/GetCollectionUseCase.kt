/*
 * Resolves a collection from whichever of three inputs is usable. It prefers an already loaded
 * object, then the global ID, then the handle, and throws only when none of them yields a
 * collection.
 */
package co.belvirex.app.search.modules.productsList

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.search.utils.repositories.collection.CollectionRepository
import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.models.commerce.BelvirexCollection

import javax.inject.Inject

class GetCollectionUseCase @Inject constructor(
    private val collectionRepository: CollectionRepositoryInterface = CollectionRepository(
        BelvirexBaseApplication.getInstance(),
        ShopifyCollectionsDataSource
    )
) {

    @Throws(
        AsyncException.NullDataException::class,
        FailedToFindDataException.FailedToFindCollectionException::class
    )
    suspend operator fun invoke(
        collectionGlobalId: String?,
        collectionHandle: String?,
        collection: BelvirexCollection?
    ): BelvirexCollection {
        // Each fallback runs only when the step before it produced null, so a null result from a
        // fetch falls through just like a null argument. For example, with a null collection, an
        // ID and a handle, the handle lookup runs only if the ID lookup gives null.
        return collection
            ?: collectionGlobalId?.let { collectionRepository.fetchCollectionById(it) }
            ?: collectionHandle?.let { collectionRepository.fetchCollectionByHandle(it) }
            ?: throw AsyncException.NullDataException("Must provide one of collection ID, collection handle, or collection object")
    }
}
