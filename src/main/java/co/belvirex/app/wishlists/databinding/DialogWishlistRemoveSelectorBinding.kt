/*
 * View binding for the remove-from-wishlist dialog, written by hand. The constructor finds the
 * list and the close button in the given root once, and callers then use the fields. inflate
 * creates the root from the dialog layout and wraps it; by default it does not attach the root to
 * a parent.
 */
package co.belvirex.app.wishlists.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R

class DialogWishlistRemoveSelectorBinding(val root: View) {
    val wsdRecyclerView: RecyclerView = root.findViewById(R.id.wsd_recycler_view)
    val wsdClose: Button = root.findViewById(R.id.wsd_close)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            DialogWishlistRemoveSelectorBinding(inflater.inflate(R.layout.dialog_wishlist_remove_selector, parent, attachToParent))
    }
}
