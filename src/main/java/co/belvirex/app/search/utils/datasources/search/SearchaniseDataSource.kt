/*
 * Fetches one page of product ids from the getresults endpoint of the enabled
 * SearchaniseIntegration, and ignores isAutoComplete.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.settings.integrations.SearchaniseIntegration
import co.belvirex.app.utils.helpers.HttpHelper
import java.net.URLEncoder

class SearchaniseDataSource : ServiceSearchDataSource(SearchaniseIntegration::class.java) {

    override suspend fun fetchProductIds(
        searchTerm: String,
        page: Int,
        isAutoComplete: Boolean
    ): Pair<List<String>, Boolean> {
        // startIndex is an item offset and not a page number, so page 2 starts at item 20.
        val result = HttpHelper.request(
            "${integration?.url}/getresults?q=${URLEncoder.encode(searchTerm, "UTF-8")}" +
                "&startIndex=${page * MAX_RESULTS}&maxResults=$MAX_RESULTS"
        ).asJsonObject
        val ids = result.getAsJsonArray("items").map { it.asJsonObject.get("product_id").asString }
        // With totalItems 10, page 0 gives 10 < 10, which is false.
        return Pair(ids, (page + 1) * MAX_RESULTS < result.get("totalItems").asInt)
    }

    companion object {
        private const val MAX_RESULTS = 10
    }
}
