/*
 * Binds a cart protection row: sets the learn-more text from a string resource with an underline,
 * and attaches a checked-change listener to the isActive toggle that takes no action.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.app.cart.databinding.ItemProtectionBinding
import co.belvirex.commonandroid.extensions.strings.underline

class ProtectionViewHolder(
    private val binding: ItemProtectionBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        binding.tvLearnMore.text = itemView.context.getString(R.string.learn_more_text).underline()
        binding.isActive.setOnCheckedChangeListener { _, _  ->
            // Checked state changes are ignored
        }
    }
}
