/*
 * Routes product searches to one search backend chosen at init, plus an optional sort backend, and
 * keeps session state that decides whether each call is allowed. init picks the backends and
 * resets that state. searchProducts checks the request against the last term, sort option and
 * mode. It then sends it to the sort backend when a sort option is given, or to the search backend
 * otherwise, and records the term, sort option and whether more pages exist. All state lives in
 * one shared singleton, and init must run before any search because dataSource is lateinit.
 */
package co.belvirex.app.search.utils.repositories.search

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.search.utils.datasources.search.FastSimonDataSource
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.AlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.CultureKingsAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.algolia.UrbanPlanetAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchDataSource
import co.belvirex.app.search.utils.datasources.sort.FastSimonSearchSortDataSource
import co.belvirex.app.search.utils.datasources.sort.SearchSortDataSourceInterface
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.soldout.SoldOutRepository
import co.belvirex.app.utils.repositories.soldout.SoldOutRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.shopify.buy3.Storefront

object SearchRepository: SearchRepositoryInterface {

    /**
     * Posted true when every searchProducts call starts and false in its finally block, so it
     * clears even when validation or the backend throws; postValue means observers may see it
     * after the call returns.
     */
    override val isLoadingLiveData = MutableLiveData<Boolean>()

    private val soldOutRepository: SoldOutRepositoryInterface = SoldOutRepository
    private lateinit var dataSource: SearchDataSourceInterface
    private var sortDataSource: SearchSortDataSourceInterface? = null

    /**
     * Null means no mode chosen since the last clearSearch; true selects the auto-complete call,
     * false the full search.
     */
    private var isUsingAutoComplete: Boolean? = null
    private var canLoadMoreItems = true
    private var currentSearchTerm: String? = null
    private var currentSortOption: BaseSortOption? = null

    override fun init() {
        dataSource = selectedDataSource()
        sortDataSource = getEnabledSortDataSource()
        clearSearch()
    }

    override suspend fun searchProducts(
        searchTerm: String?,
        searchType: SearchType,
        sortOption: BaseSortOption?
    ): List<Storefront.Product> {
        try {
            isLoadingLiveData.postValue(true)

            // Validation runs before any state is written, so a rejected call throws
            // InvalidSearchException and leaves the previous term, sort option and paging flag as
            // they were.
            validateSearch(searchType, searchTerm, sortOption)
            val isNextPage = searchType == SearchType.NEXT_PAGE

            // A non-null sort option always goes to the sort backend, whatever the current search
            // mode.
            val (products, hasMoreProducts) = sortOption?.let { option ->
                fetchSortedProducts(searchTerm, isNextPage, option)
            } ?: performSearch(searchTerm, isNextPage)

            currentSearchTerm = searchTerm
            currentSortOption = sortOption
            // When the backend reports no paging flag (null), an empty page counts as the end: 0
            // products sets canLoadMoreItems false, so the next NEXT_PAGE call is rejected. The
            // sort path always reports null.
            canLoadMoreItems = hasMoreProducts ?: products.isNotEmpty()
            return products
        } finally {
            isLoadingLiveData.postValue(false)
        }
    }

    override suspend fun fetchSortOptions(): List<BaseSortOption> {
        return sortDataSource?.fetchInitialSortOptions() ?: emptyList()
    }

    /**
     * Resets term, paging and mode but not currentSortOption.
     */
    override fun clearSearch() {
        currentSearchTerm = null
        canLoadMoreItems = true
        isUsingAutoComplete = null
    }

    private fun validateSearch(
        searchType: SearchType,
        searchTerm: String?,
        sortOption: BaseSortOption? = null
    ) {
        // The repeat and next-page checks compare against stored state before the mode switch
        // below can change isUsingAutoComplete.
        if (isRepeatingPreviousSearch(searchType, searchTerm, sortOption)) {
            throw FeatureException.InvalidSearchException("Error: Repeating previous search")
        }
        if (isFetchingInvalidNextPage(searchTerm, searchType)) {
            throw FeatureException.InvalidSearchException("Error: Invalid next page")
        }

        if (searchType != SearchType.NEXT_PAGE) {
            attemptToSwitchSearchMode(searchType == SearchType.USER_REQUESTED_SEARCH)
            // Any new, non-next-page search re-enables paging, so the final check below only
            // blocks next-page requests after the last page.
            canLoadMoreItems = true
        }

        if (!canLoadMoreItems) {
            throw FeatureException.InvalidSearchException("Error: Cannot load more items")
        }
    }

    private fun selectedDataSource(): SearchDataSourceInterface {
        // The first matching branch wins, so store-specific checks must stay above the general
        // enabled check for the same backend; the Shopify backend is the fallback when none is
        // enabled.
        return when {
            AlgoliaSearchDataSource.isEnabled() && ShopifyStoreRepository.isFashionNovaProd() -> AlgoliaSearchDataSource
            FastSimonDataSource.isEnabled() -> FastSimonDataSource
            UrbanPlanetAlgoliaSearchDataSource.isEnabled() && ShopifyStoreRepository.isUrbanPlanet() -> UrbanPlanetAlgoliaSearchDataSource
            CultureKingsAlgoliaSearchDataSource.isEnabled() && ShopifyStoreRepository.isCultureKings() -> CultureKingsAlgoliaSearchDataSource()
            AlgoliaSearchDataSource.isEnabled() -> AlgoliaSearchDataSource
            SearchaniseDataSource().isEnabled() -> SearchaniseDataSource()
            SpotSearchDataSource().isEnabled() -> SpotSearchDataSource()
            else -> ShopifySearchDataSource()
        }
    }

    private fun isRepeatingPreviousSearch(
        searchType: SearchType,
        searchTerm: String?,
        sortOption: BaseSortOption?
    ): Boolean {
        val isSearchTermSame = searchTerm == currentSearchTerm
        val isSortOptionSame = sortOption == currentSortOption
        return when {
            // Example: in auto-complete mode, typing the same term again is a repeat whatever the
            // sort. In full mode, a user search needs the same term and the same sort to count.
            // After clearSearch the mode is null, so nothing counts as a repeat.
            isUsingAutoComplete == true && searchType == SearchType.NEW_AUTO_COMPLETE_SEARCH -> isSearchTermSame
            isUsingAutoComplete == false && searchType == SearchType.USER_REQUESTED_SEARCH -> isSearchTermSame && isSortOptionSame
            else -> false
        }
    }

    private fun isFetchingInvalidNextPage(searchTerm: String?, searchType: SearchType): Boolean {
        // A next page is valid only for the same term as the last successful search, and never
        // after clearSearch.
        return searchType == SearchType.NEXT_PAGE && (currentSearchTerm == null || searchTerm != currentSearchTerm)
    }

    // Full search is used for user-requested searches or when the data source has no auto-complete
    private fun attemptToSwitchSearchMode(isSearchUserInitiated: Boolean) {
        val isFullSearch = isSearchUserInitiated || !dataSource.isAutoCompleteAvailable()
        // Net effect is isUsingAutoComplete = !isFullSearch; the condition only skips the write
        // when that already holds.
        if ((!isFullSearch && dataSource.isAutoCompleteAvailable() && !isUsingAutoComplete.orFalse()) || (isFullSearch && isUsingAutoComplete != false)) {
            isUsingAutoComplete = !isFullSearch
        }
    }

    private suspend fun performSearch(
        searchTerm: String?,
        fetchNextPage: Boolean
    ): Pair<List<Storefront.Product>, Boolean?> {
        // A null mode is treated as full search; a null result from the backend becomes an empty
        // list with unknown paging.
        return if (!isUsingAutoComplete.orFalse()) {
            dataSource.searchProducts(searchTerm, soldOutRepository.displaySoldOutProducts, fetchNextPage)
        } else {
            dataSource.searchProductsWithAutoComplete(searchTerm, fetchNextPage)
        } ?: Pair(emptyList(), null)
    }

    private suspend fun fetchSortedProducts(
        searchTerm: String?,
        fetchNextPage: Boolean,
        sortOption: BaseSortOption
    ): Pair<List<Storefront.Product>, Boolean?> {
        val products = sortDataSource?.fetchSortedProducts(
            searchTerm,
            fetchNextPage,
            sortOption
        ) ?: return Pair(emptyList(), null)

        return Pair(products, null)
    }

    private fun getEnabledSortDataSource(): SearchSortDataSourceInterface? =
        when {
            // When this backend is disabled, fetchSortOptions returns an empty list and sorted
            // searches return nothing.
            FastSimonSearchSortDataSource().isEnabled() -> FastSimonSearchSortDataSource()
            else -> null
        }
}
