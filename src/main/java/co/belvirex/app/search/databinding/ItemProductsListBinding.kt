/*
 * Typed access to the image, name and price views of one products list row, each found by id once
 * when the binding is built. inflate creates that root from the row layout.
 */
package co.belvirex.app.search.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.belvirex.app.R

class ItemProductsListBinding(val root: View) {
    val image: ImageView = root.findViewById(R.id.image)
    val itemName: TextView = root.findViewById(R.id.item_name)
    val itemPrice: TextView = root.findViewById(R.id.item_price)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ItemProductsListBinding(inflater.inflate(R.layout.item_products_list, parent, attachToParent))
    }
}
