/*
 * Checks product search: typed queries on the list screen, fast_simon autocomplete and sorting,
 * the other providers through SearchRepository, rejecting a next page after clearing, and hiding
 * sold-out products. Unlike the other test classes, the server is registered inside each test,
 * through launcher or useStubServer, whose extra arguments name the integrations to enable.
 */
package co.belvirex.app.search.utils.repositories.search

import android.view.View
import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.*
import co.belvirex.app.R
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.stubs.StubServer
import co.belvirex.utilities.enums.SearchType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val server = StubServer()

    @After
    fun tearDown() = server.close()

    /**
     * Registers the server with the given integration names before the launch, so the activity
     * starts against this server, then waits for the first rows.
     */
    private fun launcher(vararg integrations: String): ProductsListActivity {
        useStubServer(server, *integrations)
        return launchProductsList().also { waitUntil { it.rowTitles.isNotEmpty() } }
    }

    /**
     * Runs the repository search synchronously and keeps only the titles; the type defaults to
     * USER_REQUESTED_SEARCH.
     */
    private fun searchFor(term: String, type: SearchType = SearchType.USER_REQUESTED_SEARCH) =
        runBlocking { SearchRepository.searchProducts(term, type, null).map { it.title } }

    @Test
    fun typedSearchShowsMatchesPagesOnAndIgnoresARepeat() = with(launcher()) {
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setQuery("shoes", true)
        // "shoes" matches three products; "new" fills a page of ten starting with Linen Shirt, and
        // scrolling to the tenth row adds one more, for eleven.
        waitUntil { rowTitles.size == 3 }
        searchView.setQuery("new", true)
        waitUntil { rowTitles.size == 10 && rowTitles[0] == "Linen Shirt" }
        productsList.scrollToPosition(9)
        waitUntil { rowTitles.size == 11 }

        // Submitting the same query again must not restart the search: the count stays at 11
        // instead of falling back to a first page of ten.
        searchView.setQuery("new", true)
        waitUntil { true }
        assertEquals(11, rowTitles.size)
    }

    @Test
    fun fastSimonAutocompletesSearchesAndSorts() = with(launcher("fast_simon")) {
        val searchView = findViewById<SearchView>(R.id.search_view)
        // Submit is false, so "sh" is only typed and the six rows come from autocomplete prefix
        // matching; submitting "shirts" then runs the full search.
        searchView.setQuery("sh", false)
        waitUntil { rowTitles.size == 6 }
        searchView.setQuery("shirts", true)
        waitUntil { rowTitles == listOf("Linen Shirt", "Oxford Shirt", "Polo Shirt") }

        findViewById<View>(R.id.sort_button).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The stub lists its sort options in map order, so index 1 is price_max_to_min and the
        // three shirts return in the reverse of their ascending price order.
        waitUntil { rowTitles == listOf("Oxford Shirt", "Polo Shirt", "Linen Shirt") }
    }

    @Test
    fun eachOtherProviderFindsTheCataloguesMatches() {
        // The same server is registered again for each provider name, and the name is the
        // assertion message so a failure says which provider broke; all three must give the same
        // titles.
        for (provider in listOf("algolia", "searchanise", "spot")) {
            useStubServer(server, provider)
            assertEquals(provider, listOf("Canvas Sneakers", "Leather Boots", "Running Shoes"), searchFor("shoes"))
        }
    }

    @Test(expected = FeatureException.InvalidSearchException::class)
    fun aNextPageAfterClearingIsRejected() {
        useStubServer(server)
        searchFor("shoes")
        // After clearing there is no search to continue, so the NEXT_PAGE request must throw
        // InvalidSearchException.
        SearchRepository.clearSearch()
        searchFor("shoes", SearchType.NEXT_PAGE)
    }

    @Test
    fun soldOutProductsAreLeftOutWhenTheSettingsHideThem() {
        useStubServer(server)
        // With displaySoldOutProducts turned off, Leather Boots drops out of the three shoe
        // matches.
        updateSettings { it.copy(themeOptions = it.themeOptions!!.copy(displaySoldOutProducts = false)) }
        assertEquals(listOf("Canvas Sneakers", "Running Shoes"), searchFor("shoes"))
    }
}
