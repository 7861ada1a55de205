/*
 * Queries the Fast Simon service set in the enabled FastSimonIntegration and turns its items into
 * product ids for ServiceSearchDataSource. It offers autocomplete on its own route, and fetch is
 * public so that sorted search can reuse the same request with a sort key.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.settings.integrations.FastSimonIntegration
import co.belvirex.app.search.models.responses.fastSimon.FastSimonResult
import co.belvirex.app.utils.helpers.HttpHelper
import com.google.gson.Gson
import java.net.URLEncoder

object FastSimonDataSource : ServiceSearchDataSource(FastSimonIntegration::class.java) {
    const val PAGE_SIZE = 10

    override fun isAutoCompleteAvailable() = true

    override suspend fun fetchProductIds(
        searchTerm: String,
        page: Int,
        isAutoComplete: Boolean
    ): Pair<List<String>, Boolean> {
        val result = fetch(if (isAutoComplete) "autocomplete" else "full_text_search", searchTerm, page)
        // More pages remain while the items through this page fall short of the total: page 1 with
        // 25 results gives 20 < 25, so true.
        return Pair(result.items.map { it.id }, (page + 1) * PAGE_SIZE < result.totalResults)
    }

    suspend fun fetch(route: String, searchTerm: String, page: Int, sortBy: String? = null): FastSimonResult {
        // Our pages are zero-based and page_num is one-based, and sort_by is added only when a key
        // is given.
        val query = "q=${URLEncoder.encode(searchTerm, "UTF-8")}&page_num=${page + 1}" +
            "&products_per_page=$PAGE_SIZE" + (sortBy?.let { "&sort_by=$it" } ?: "")
        val json = HttpHelper.request("${integration?.url}/$route?$query")
        return Gson().fromJson(json, FastSimonResult::class.java)
    }
}
