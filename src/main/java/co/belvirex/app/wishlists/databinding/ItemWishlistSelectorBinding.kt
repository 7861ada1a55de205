/*
 * View binding for one wishlist row. The image and name views are found once, at construction, so
 * the adapter's bind step only sets them. inflate defaults to not attaching the row, which
 * RecyclerView rows require.
 */
package co.belvirex.app.wishlists.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R

class ItemWishlistSelectorBinding(val root: View) {
    val wsiImage: ImageView = root.findViewById(R.id.wsi_image)
    val wsiName: TextView = root.findViewById(R.id.wsi_name)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ItemWishlistSelectorBinding(inflater.inflate(R.layout.item_wishlist_selector, parent, attachToParent))
    }
}
