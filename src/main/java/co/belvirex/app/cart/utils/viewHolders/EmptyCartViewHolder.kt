/*
 * Binds the empty-cart row: it tints the title and the button ripple with the merchant accent
 * color and routes the button tap to the close-cart callback.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.cart.databinding.ItemEmptyCartBinding
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.commonandroid.extensions.strings.getAsColor
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.updateRippleTint

internal class EmptyCartViewHolder(
    private val binding: ItemEmptyCartBinding,
    private val onCloseCart: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        with(binding) {

            // Apply colors
            BelvirexConfiguration.merchantThemeAccent?.getAsColor()?.let {
                emptyCartTitle.setTextColor(it)
                continueButton.updateRippleTint(it)
            }

            continueButton.setSafeOnClickListener { onCloseCart() }
        }
    }
}
