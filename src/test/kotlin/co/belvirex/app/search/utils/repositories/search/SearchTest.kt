package co.belvirex.app.search.utils.repositories.search

import android.os.Looper
import android.view.View
import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.search.utils.adapters.ProductsListAdapter
import co.belvirex.app.useStubServer
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.app.waitUntil
import co.belvirex.stubs.StubServer
import co.belvirex.utilities.enums.SearchType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val server = StubServer()

    @After
    fun tearDown() = server.close()

    private fun launcherRows(vararg integrations: String): Pair<ProductsListActivity, () -> List<String>> {
        useStubServer(server, *integrations)
        val activity = Robolectric.buildActivity(ProductsListActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.products_recycler_view).adapter as ProductsListAdapter
        waitUntil { adapter.itemCount > 0 }
        return activity to { adapter.products.map { it.title } }
    }

    private fun searchFor(term: String) = runBlocking {
        SearchRepository.searchProducts(term, SearchType.USER_REQUESTED_SEARCH, null).map { it.title }
    }

    @Test
    fun typedSearchShowsMatchesPagesOnAndIgnoresARepeat() {
        val (activity, rows) = launcherRows()
        val searchView = activity.findViewById<SearchView>(R.id.search_view)

        searchView.setQuery("new", true)
        waitUntil { rows().size == 10 && rows()[0] == "Linen Shirt" }
        activity.findViewById<RecyclerView>(R.id.products_recycler_view).scrollToPosition(9)
        waitUntil { rows().size == 11 }

        searchView.setQuery("new", true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(11, rows().size)
    }

    @Test
    fun fastSimonAutocompletesSearchesAndSorts() {
        val (activity, rows) = launcherRows("fast_simon")
        val searchView = activity.findViewById<SearchView>(R.id.search_view)

        searchView.setQuery("sh", false)
        waitUntil { rows().size == 6 }
        searchView.setQuery("shirts", true)
        waitUntil { rows() == listOf("Linen Shirt", "Oxford Shirt", "Polo Shirt") }

        activity.findViewById<View>(R.id.sort_button).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        waitUntil { rows() == listOf("Oxford Shirt", "Polo Shirt", "Linen Shirt") }
    }

    @Test
    fun eachOtherProviderFindsTheCataloguesMatches() {
        for (provider in listOf("algolia", "searchanise", "spot")) {
            useStubServer(server, provider)
            assertEquals(provider, listOf("Canvas Sneakers", "Leather Boots", "Running Shoes"), searchFor("shoes"))
        }
    }

    @Test(expected = FeatureException.InvalidSearchException::class)
    fun aNextPageAfterClearingIsRejected() {
        useStubServer(server)
        searchFor("shoes")
        SearchRepository.clearSearch()
        runBlocking { SearchRepository.searchProducts("shoes", SearchType.NEXT_PAGE, null) }
    }

    @Test
    fun soldOutProductsAreLeftOutWhenTheSettingsHideThem() {
        useStubServer(server)
        val app = BelvirexConfiguration.app!!
        BelvirexConfiguration.app = app.copy(settings = app.settings!!.copy(
            themeOptions = app.settings!!.themeOptions!!.copy(displaySoldOutProducts = false)
        ))

        assertEquals(listOf("Canvas Sneakers", "Running Shoes"), searchFor("shoes"))
    }
}
