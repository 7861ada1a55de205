/*
 * Searches the fixed culture_kings_products index, and is enabled whenever the default Algolia
 * source is.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

class CultureKingsAlgoliaSearchDataSource : AlgoliaIndexSearchDataSource("culture_kings_products") {
    companion object {
        fun isEnabled() = AlgoliaSearchDataSource.isEnabled()
    }
}
