/*
 * Fetches one page of product ids from the search endpoint of the enabled SpotIntegration. The
 * page number is sent unchanged, and autocomplete is not offered.
 */
package co.belvirex.app.search.utils.datasources.search.spot

import co.belvirex.app.models.settings.integrations.SpotIntegration
import co.belvirex.app.search.utils.datasources.search.ServiceSearchDataSource
import co.belvirex.app.utils.helpers.HttpHelper
import java.net.URLEncoder

class SpotSearchDataSource : ServiceSearchDataSource(SpotIntegration::class.java) {

    override suspend fun fetchProductIds(
        searchTerm: String,
        page: Int,
        isAutoComplete: Boolean
    ): Pair<List<String>, Boolean> {
        val result = HttpHelper.request(
            "${integration?.url}/search?query=${URLEncoder.encode(searchTerm, "UTF-8")}&page=$page"
        ).asJsonObject
        val ids = result.getAsJsonArray("products").map { it.asJsonObject.get("id").asString }
        // The service itself reports whether more pages remain, so no count is worked out here.
        return Pair(ids, result.get("hasMore").asBoolean)
    }
}
