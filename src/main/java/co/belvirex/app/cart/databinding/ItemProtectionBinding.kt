/*
 * Wraps the order-protection row, finding its learn-more text and its toggle by id. The toggle is
 * typed as CompoundButton, so either a switch or a checkbox in the layout fits.
 */
package co.belvirex.app.cart.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import co.belvirex.app.R

class ItemProtectionBinding(val root: View) {
    val tvLearnMore: TextView = root.findViewById(R.id.tv_learn_more)
    val isActive: CompoundButton = root.findViewById(R.id.is_active)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ItemProtectionBinding(inflater.inflate(R.layout.item_protection, parent, attachToParent))
    }
}
