/*
 * Keeps the products list's state (collection, search term, sort and filter) and reloads through
 * one load path whenever any of these changes. A non-null search term routes every fetch, paging
 * included, to the search use case. Otherwise the collection use case receives the collection,
 * sort and filter. Loads share one job, so paging is refused while a load runs and each new load
 * cancels the one before it. Failures from every coroutine surface through errorLiveEvent.
 */
package co.belvirex.app.search.modules.productsList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.enums.SearchType
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductsListViewModel : ViewModel() {

    private val getCollectionUseCase by lazy { GetCollectionUseCase() }
    private val getProductsListUseCase by lazy { GetProductsListUseCase() }
    private val getSortOptionsUseCase by lazy { GetSortOptionsUseCase() }

    val productsLiveData = MutableLiveData<List<Storefront.Product>>()
    val isLoadingLiveData = MutableLiveData<Boolean>()
    val errorLiveEvent = SingleLiveEvent<BelvirexError>()
    val sortOptionsLiveEvent = SingleLiveEvent<List<BaseSortOption>>()

    /**
     * Null until init's coroutine sets it, so a fetch started earlier passes a null collection to
     * forCollection.
     */
    private var collection: BelvirexCollection? = null
    private var searchTerm: String? = null
    private var sortOption: BaseSortOption? = null
    private var filterQuery: FilterQuery? = null
    private var loadJob: Job? = null

    /**
     * The collection with this id or handle, else the settings' home collection.
     */
    fun init(collectionId: String?, collectionHandle: String?) = launchReportingErrors {
        // With neither extra, the handle becomes the settings' homeCollectionHandle, or null when
        // no settings are loaded.
        collection = getCollectionUseCase(
            collectionId,
            collectionHandle ?: BelvirexConfiguration.app?.settings?.homeCollectionHandle,
            null
        )
        // load starts a separate job, so init's coroutine ends before the products arrive.
        fetchProducts(false)
    }

    fun loadNextPage() {
        // A null or finished job allows the fetch; an active load of either kind turns this call
        // into nothing.
        if (loadJob?.isActive != true) fetchProducts(true)
    }

    fun search(term: String, searchType: SearchType) {
        // A new search drops the sort choice. The filter is kept, but only collection fetches use
        // it.
        sortOption = null
        // Text such as "  " counts as no search and returns the list to the collection.
        searchTerm = term.takeIf { it.isNotBlank() }
        if (searchTerm == null) {
            SearchRepository.clearSearch()
            fetchProducts(false)
        } else {
            // Keeps the caller's search type, such as NEW_AUTO_COMPLETE_SEARCH while typing, where
            // fetchProducts would pass USER_REQUESTED_SEARCH.
            load(false) { getProductsListUseCase.forSearch(term, searchType, null) }
        }
    }

    fun fetchSortOptions() = launchReportingErrors {
        // Collections and searches get different sort options, chosen by whether a search term is
        // set.
        sortOptionsLiveEvent.value = getSortOptionsUseCase(isCollection = searchTerm == null)
    }

    fun sort(option: BaseSortOption) {
        // The sort applies to whichever of collection or search is current, until the next search
        // clears it.
        sortOption = option
        fetchProducts(false)
    }

    fun filter(query: FilterQuery) {
        filterQuery = query
        fetchProducts(false)
    }

    /**
     * The settings' filter categories, with the options of the applied filter selected.
     */
    fun filterDialogData() = FilterDialogData(
        BelvirexConfiguration.app?.settings?.filterCategories.orEmpty().map { category ->
            category.copy(options = category.options.map { option ->
                val filter = JsonObject().apply { add(category.kind, option.value) }
                // Matching relies on equal JSON objects of the same kind-to-value shape that
                // FilterViewModel.applyFilters builds. Two options in one category with equal
                // values therefore both show as selected.
                option.copy(isSelected = filterQuery?.filters?.contains(filter) == true)
            })
        }
    )

    private fun fetchProducts(isNextPage: Boolean) = load(isNextPage) {
        searchTerm?.let {
            // The first search page fetched through here, after a sort for example, uses
            // USER_REQUESTED_SEARCH. Later pages use NEXT_PAGE.
            val searchType = if (isNextPage) SearchType.NEXT_PAGE else SearchType.USER_REQUESTED_SEARCH
            getProductsListUseCase.forSearch(it, searchType, sortOption)
        } ?: getProductsListUseCase.forCollection(collection, sortOption, filterQuery, isNextPage)
    }

    /**
     * A new load replaces one still running, so an older answer never overwrites a newer one.
     */
    private fun load(isNextPage: Boolean, fetch: suspend () -> List<Storefront.Product>) {
        // Cancelling makes the old coroutine throw CancellationException, which
        // launchReportingErrors rethrows instead of reporting.
        loadJob?.cancel()
        loadJob = launchReportingErrors {
            isLoadingLiveData.value = true
            try {
                val products = fetch()
                // An empty next page leaves the rows as they are, so the list's end asks no further.
                if (!isNextPage || products.isNotEmpty()) {
                    // For example, 20 rows followed by a next page of 20 give 40. A first page of
                    // 0 replaces the rows with an empty list.
                    productsLiveData.value = if (isNextPage) productsLiveData.value.orEmpty() + products else products
                }
            } finally {
                // Runs on success, failure and cancellation alike.
                isLoadingLiveData.value = false
            }
        }
    }

    /**
     * A search rejected as a repeat or past its last page is not an error for the user.
     */
    private fun launchReportingErrors(block: suspend () -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: FeatureException.InvalidSearchException) {
        } catch (e: Exception) {
            // CancellationException is an Exception. Without this rethrow, a cancelled load would
            // be reported as an error and would not finish cancelling.
            if (e is CancellationException) throw e
            // Only a UserException's message reaches the user; any other failure gives a
            // BelvirexError with a null message.
            errorLiveEvent.value = BelvirexError((e as? UserException)?.message)
        }
    }
}
