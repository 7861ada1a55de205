/*
 * Drives ProductsListActivity under Robolectric against a StubServer, which is built and
 * registered through useStubServer when the test instance is created, before any launch. Each test
 * launches the list, acts on its views or dialogs, and compares row titles, a price or snackbar
 * text with what the stub catalogue serves. tearDown dismisses snackbars before closing the
 * server.
 */
package co.belvirex.app.search.modules.productsList

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.*
import co.belvirex.app.R
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProductsListActivityTest {

    private val server = StubServer().also { useStubServer(it) }

    @After
    fun tearDown() {
        dismissSnackbars()
        server.close()
    }

    /**
     * Snapshots rowTitles, runs the action, then waits until the titles differ from the snapshot,
     * so the result is the list after the reload the action caused; an action that leaves the rows
     * unchanged never satisfies the wait.
     */
    private fun ProductsListActivity.rowsAfter(action: () -> Unit): List<String> {
        val before = rowTitles
        action()
        waitUntil { rowTitles != before }
        return rowTitles
    }

    /**
     * Tests start from a screen whose first rows have arrived.
     */
    private fun launchWithRows() = launchProductsList().also { waitUntil { it.rowTitles.isNotEmpty() } }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun showsTheHomeCollectionWithPricesAndLoadsTheNextPageAtTheEnd() = with(launchWithRows()) {
        val firstPage = rowTitles

        assertEquals(listOf("Linen Shirt", "Oxford Shirt", "Denim Jacket"), firstPage.take(3))
        assertEquals("$25.00", productsList.getChildAt(0).findViewById<TextView>(R.id.item_price).text)
        // The expected list is the whole first page followed by two more titles, so scrolling to
        // position 9 must append the next page rather than replace the rows.
        assertEquals(firstPage + listOf("Rain Coat", "Sun Hat"), rowsAfter { productsList.scrollToPosition(9) })
    }

    @Test
    fun sortsByPriceAndFiltersWithTheDialog() = with(launchWithRows()) {
        findViewById<View>(R.id.sort_button).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        // Clicks the second option (index 1) of the sort dialog and takes the rows from the reload
        // it triggers.
        val sorted = rowsAfter { latestDialog().listView.performItemClick(null, 1, 1) }
        assertEquals(listOf("Wool Scarf", "Sun Hat", "Linen Shirt"), sorted.take(3))

        findViewById<View>(R.id.filter_button).performClick()
        val dialog = latestDialog()
        // Looks the checkbox up again on every call instead of keeping a reference, after waiting
        // for the dialog's list to have rows; it is the third child (index 2) of the first row.
        fun shoesOption(): CheckBox {
            waitUntil { dialog.findViewById<RecyclerView>(R.id.recycler_view)!!.childCount > 0 }
            return (dialog.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0) as LinearLayout).getChildAt(2) as CheckBox
        }
        shoesOption().isChecked = true
        // The neutral button must untick the option yet leave the dialog open, as the next two
        // assertions check.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        assertFalse(shoesOption().isChecked)
        assertTrue(dialog.isShowing)

        shoesOption().isChecked = true
        val filtered = rowsAfter { dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        assertEquals(listOf("Canvas Sneakers", "Running Shoes", "Leather Boots"), filtered)
    }

    @Test(expected = AsyncException.NullDataException::class)
    fun anUnknownHandleAloneFindsNoCollection() {
        // Calls the use case directly with no id and only a handle that no catalogue collection
        // has; the test passes only if NullDataException is thrown.
        runBlocking { GetCollectionUseCase()(null, "no-such-collection", null) }
    }

    @Test
    fun aCollectionTheStoreLacksShowsAnErrorSnackbar() {
        // The handle "none" arrives through the launch intent, and the screen must answer with the
        // default error message in a snackbar.
        val activity = launchProductsList(Intent().putExtra(ProductsListActivity.EXTRA_COLLECTION_HANDLE, "none"))
        waitUntil { activity.snackbarText != null }
        assertEquals(activity.getString(R.string.common_error_message_default), activity.snackbarText)
    }
}
