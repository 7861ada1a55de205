/*
 * Queries an Algolia index with one POST per page and returns each hit's objectID as a product id
 * for ServiceSearchDataSource to load. A subclass can fix a store index name, and without one the
 * index comes from the enabled AlgoliaIntegration.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.models.settings.integrations.AlgoliaIntegration
import co.belvirex.app.search.utils.datasources.search.ServiceSearchDataSource
import co.belvirex.app.utils.helpers.HttpHelper

/**
 * An Algolia index query. The index is the integration's own unless a store's is given.
 */
open class AlgoliaIndexSearchDataSource(
    private val storeIndex: String? = null
) : ServiceSearchDataSource(AlgoliaIntegration::class.java) {

    override suspend fun fetchProductIds(
        searchTerm: String,
        page: Int,
        isAutoComplete: Boolean
    ): Pair<List<String>, Boolean> {
        // The integration is still needed for the url even when a store index is given.
        val index = storeIndex ?: integration?.index
        val result = HttpHelper.request(
            "${integration?.url}/1/indexes/$index/query",
            "POST",
            mapOf("query" to searchTerm, "page" to page, "hitsPerPage" to HITS_PER_PAGE)
        ).asJsonObject
        val ids = result.getAsJsonArray("hits").map { it.asJsonObject.get("objectID").asString }
        // The page is sent unchanged, and with nbPages 3, page 1 has more pages after it while
        // page 2 has none.
        return Pair(ids, page + 1 < result.get("nbPages").asInt)
    }

    companion object {
        private const val HITS_PER_PAGE = 10
    }
}

/**
 * The shared default instance, which searches the integration's own index.
 */
object AlgoliaSearchDataSource : AlgoliaIndexSearchDataSource()
