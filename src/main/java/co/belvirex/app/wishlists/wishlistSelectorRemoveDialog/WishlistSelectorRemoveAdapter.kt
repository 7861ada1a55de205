/*
 * Shows the wishlists that hold a product as tappable rows. Each bound row sets the wishlist name,
 * has Glide load the image into the row, and reports a tap to onClick with that row's item. When a
 * new list is submitted, ListAdapter diffs it against the old one with DIFF_CALLBACK: the wishlist
 * id decides identity, and data-class equality of the whole item decides whether a row must be
 * rebound.
 */
package co.belvirex.app.wishlists.wishlistSelectorRemoveDialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.wishlists.databinding.ItemWishlistSelectorBinding
import com.bumptech.glide.RequestManager

class WishlistSelectorRemoveAdapter(
    private val glideManager: RequestManager,
    private val onClick: (WishlistSelectorRemoveItem) -> Unit
) : ListAdapter<WishlistSelectorRemoveItem, WishlistSelectorRemoveAdapter.ViewHolder>(DIFF_CALLBACK) {

    class ViewHolder(val binding: ItemWishlistSelectorBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ItemWishlistSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            wsiName.text = item.wishlist.name
            glideManager.load(item.wishlist.imageUrl).into(wsiImage)
            // The listener is set again on every bind, so a recycled holder reports the item it
            // shows now and not an earlier one.
            root.setOnClickListener { onClick(item) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WishlistSelectorRemoveItem>() {
            // Example: the same id with a new name counts as the same item with changed contents,
            // so the row is rebound in place rather than removed and inserted.
            override fun areItemsTheSame(old: WishlistSelectorRemoveItem, new: WishlistSelectorRemoveItem) =
                old.wishlist.id == new.wishlist.id

            override fun areContentsTheSame(old: WishlistSelectorRemoveItem, new: WishlistSelectorRemoveItem) =
                old == new
        }
    }
}
