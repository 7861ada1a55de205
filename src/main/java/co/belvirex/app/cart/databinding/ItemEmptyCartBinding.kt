/*
 * Holds the empty-cart row's title and continue button, each found once by id in the root view.
 * inflate builds the row from its layout, by default without attaching it to a parent.
 */
package co.belvirex.app.cart.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import co.belvirex.app.R

class ItemEmptyCartBinding(val root: View) {
    val emptyCartTitle: TextView = root.findViewById(R.id.empty_cart_title)
    val continueButton: Button = root.findViewById(R.id.continue_button)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ItemEmptyCartBinding(inflater.inflate(R.layout.item_empty_cart, parent, attachToParent))
    }
}
