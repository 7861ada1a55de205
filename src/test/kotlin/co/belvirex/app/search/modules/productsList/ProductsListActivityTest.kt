package co.belvirex.app.search.modules.productsList

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.search.utils.adapters.ProductsListAdapter
import co.belvirex.app.useStubServer
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.waitUntil
import co.belvirex.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProductsListActivityTest {

    private val server = StubServer()
    private lateinit var activity: ProductsListActivity

    @Before
    fun setUp() = useStubServer(server)

    @After
    fun tearDown() = server.close()

    private fun launch(intent: Intent = Intent()) {
        intent.setClass(RuntimeEnvironment.getApplication(), ProductsListActivity::class.java)
        activity = Robolectric.buildActivity(ProductsListActivity::class.java, intent).setup().get()
    }

    private val list get() = activity.findViewById<RecyclerView>(R.id.products_recycler_view)
    private val titles get() = (list.adapter as ProductsListAdapter).products.map { it.title }

    private fun titlesAfter(action: () -> Unit): List<String> {
        val before = titles
        action()
        waitUntil { titles != before && activity.findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE }
        return titles
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun showsTheHomeCollectionInOrderWithPricesAndLoadsTheNextPageAtTheEnd() {
        launch()
        waitUntil { titles.isNotEmpty() }
        val firstPage = titles

        assertEquals(10, firstPage.size)
        assertEquals(listOf("Linen Shirt", "Oxford Shirt", "Denim Jacket"), firstPage.take(3))
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("$25.00", firstRow.findViewById<TextView>(R.id.item_price).text.toString())

        val bothPages = titlesAfter { list.scrollToPosition(9) }

        assertEquals(firstPage + listOf("Rain Coat", "Sun Hat"), bothPages)
    }

    @Test
    fun sortsByPriceAndFiltersWithTheDialog() {
        launch()
        waitUntil { titles.isNotEmpty() }

        activity.findViewById<View>(R.id.sort_button).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val sorted = titlesAfter { latestDialog().listView.performItemClick(null, 1, 1) }
        assertEquals(listOf("Wool Scarf", "Sun Hat", "Linen Shirt"), sorted.take(3))

        activity.findViewById<View>(R.id.filter_button).performClick()
        waitUntil { (latestDialog().findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) > 0 }
        val dialog = latestDialog()
        val typeOptions = dialog.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0) as LinearLayout
        val shoes = typeOptions.getChildAt(2) as CheckBox
        shoes.isChecked = true
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        waitUntil { true }
        val clearedOption = (dialog.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0) as LinearLayout).getChildAt(2) as CheckBox
        assertFalse(clearedOption.isChecked)
        assertTrue(dialog.isShowing)

        clearedOption.isChecked = true
        val filtered = titlesAfter { dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        assertEquals(listOf("Canvas Sneakers", "Running Shoes", "Leather Boots"), filtered)
    }

    @Test(expected = AsyncException.NullDataException::class)
    fun anUnknownHandleAloneFindsNoCollection() {
        runBlocking { GetCollectionUseCase()(null, "no-such-collection", null) }
    }

    @Test
    fun aCollectionTheStoreLacksShowsAnErrorSnackbar() {
        launch(Intent().putExtra(ProductsListActivity.EXTRA_COLLECTION_HANDLE, "no-such-collection"))
        waitUntil { activity.findViewById<TextView>(R.id.snackbar_text) != null }

        assertEquals(
            activity.getString(R.string.common_error_message_default),
            activity.findViewById<TextView>(R.id.snackbar_text).text.toString()
        )
    }
}
