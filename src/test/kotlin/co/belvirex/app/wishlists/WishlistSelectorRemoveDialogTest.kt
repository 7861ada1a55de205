/*
 * Exercises the dialog that a long press on a product row opens, listing the wishlists that hold
 * the product: removal by clicking a row, and a refused removal through the view model. The server
 * and the activity are field initialisers, run in that order, so the activity launches against
 * this server. dialog and wishlists are getters, so each read looks the fragment and its list up
 * again.
 */
package co.belvirex.app.wishlists

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.*
import co.belvirex.app.R
import co.belvirex.app.wishlists.models.Wishlist
import co.belvirex.app.wishlists.wishlistSelectorRemoveDialog.WishlistSelectorRemoveDialog
import co.belvirex.app.wishlists.wishlistSelectorRemoveDialog.WishlistSelectorRemoveViewModel
import co.belvirex.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class WishlistSelectorRemoveDialogTest {

    private val server = StubServer().also { useStubServer(it) }
    private val activity = launchProductsList()
    private val dialog get() = activity.supportFragmentManager.findFragmentByTag("WishlistSelectorRemoveDialog") as WishlistSelectorRemoveDialog?
    private val wishlists get() = dialog!!.requireView().findViewById<RecyclerView>(R.id.wsd_recycler_view)

    @After
    fun tearDown() {
        dismissSnackbars()
        server.close()
    }

    /**
     * Long-presses the first row, Linen Shirt in the stub catalogue, then waits until the dialog
     * has a view and its list has rows.
     */
    private fun longPressLinenShirt() {
        waitUntil { activity.productsList.childCount > 0 }
        activity.productsList.getChildAt(0).performLongClick()
        waitUntil { dialog?.view != null && wishlists.childCount > 0 }
    }

    @Test
    fun listsTheWishlistsHoldingTheProductAndRemovesItFromOne() {
        longPressLinenShirt()
        assertEquals(listOf("Favourites", "Summer"), (0 until wishlists.childCount).map { wishlists.getChildAt(it).findViewById<TextView>(R.id.wsi_name).text.toString() })

        val dialog = dialog!!
        wishlists.getChildAt(0).performClick()

        // Success means both the removed snackbar on the activity and the dialog no longer being
        // added.
        waitUntil { activity.snackbarText == activity.getString(R.string.wishlist_removed) && !dialog.isAdded }
        // Reads the stub's wishlists for product 1 over HTTP: Favourites must no longer be listed,
        // which shows the DELETE reached the server.
        assertEquals(false, URL("${server.url}/wishlists?product_id=gid://shopify/Product/1").readText().contains("Favourites"))
    }

    @Test
    fun aRefusedRemovalShowsTheErrorOnTheActivityAndCloses() {
        longPressLinenShirt()

        val dialog = dialog!!
        // Calls the view model directly with the id "gone", which the stub refuses with 404 and
        // "Wishlist not found"; that message must reach the activity's snackbar as the dialog
        // closes.
        ViewModelProvider(dialog)[WishlistSelectorRemoveViewModel::class.java].removeFromWishlist(Wishlist("gone", "Gone", null))

        waitUntil { activity.snackbarText == "Wishlist not found" && !dialog.isAdded }
    }
}
