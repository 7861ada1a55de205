/*
 * Gives typed access to the views of one cart product row, each found by id once when the binding
 * is built from its root. inflate creates that root from the row layout.
 */
package co.belvirex.app.cart.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R

class ItemProductBinding(val root: View) {
    val itemName: TextView = root.findViewById(R.id.item_name)
    val itemVariant: TextView = root.findViewById(R.id.item_variant)
    val itemPrice: TextView = root.findViewById(R.id.item_price)
    val itemDiscount: TextView = root.findViewById(R.id.item_discount)
    val subscriptionView: TextView = root.findViewById(R.id.subscription_view)
    val promoBannerTitleText: TextView = root.findViewById(R.id.promo_banner_title_text)
    val image: ImageView = root.findViewById(R.id.image)
    val count: TextView = root.findViewById(R.id.count)
    val decreaseItemCount: Button = root.findViewById(R.id.decrease_item_count)
    val addItemCount: Button = root.findViewById(R.id.add_item_count)
    val itemFreeGift: TextView = root.findViewById(R.id.item_free_gift)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ItemProductBinding(inflater.inflate(R.layout.item_product, parent, attachToParent))

        // Wraps a view that already exists. The view must contain every id above, or findViewById
        // yields null and assigning it to a non-null property throws.
        fun bind(view: View) = ItemProductBinding(view)
    }
}
