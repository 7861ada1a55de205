/*
 * Feeds a RecyclerView with cart rows of three kinds: product variants, a protection row and an
 * empty-cart row. Each row's type is its CartViewItem viewType ordinal, which picks the holder in
 * onCreateViewHolder and the matching cast in onBindViewHolder, so the two when blocks must stay
 * in step. Callers replace the whole list through products, which reports emptiness and redraws.
 * Product holders get the adapter as their ProductVariantVHListener.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.cart.databinding.ItemEmptyCartBinding
import co.belvirex.app.cart.databinding.ItemProtectionBinding
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.cart.utils.viewHolders.EmptyCartViewHolder
import co.belvirex.app.cart.utils.viewHolders.ProductVariantVHListener
import co.belvirex.app.cart.utils.viewHolders.ProductVariantViewHolder
import co.belvirex.app.cart.utils.viewHolders.ProtectionViewHolder
import co.belvirex.app.utils.listeners.ItemsClickListener

import com.bumptech.glide.RequestManager

internal class ProductsAdapter(
    val recyclerView: RecyclerView,
    private val glideManager: RequestManager,
    val itemsClickListener: ItemsClickListener,
    private val itemCountListener: ItemCountListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ProductVariantVHListener {

    /**
     * Setting the list reports emptiness before redrawing: an empty list or one made only of
     * EmptyItem rows passes true, e.g. [EmptyItem] gives true and [Product, EmptyItem] gives
     * false.
     */
    var products: MutableList<CartViewItem> = mutableListOf()
        set(value) {
            field = value
            onEmptyList(value.all { it is CartViewItem.EmptyItem })
            notifyDataSetChanged()
        }
    var onCloseCart: () -> Unit = {}
    var onEmptyList: (Boolean) -> Unit = {}

    init {
        // Attaches itself on construction, so the view first shows the empty default list.
        recyclerView.adapter = this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CartAdapterEnum.PRODUCT.ordinal -> {
                ProductVariantViewHolder(glideManager, parent, itemCountListener, this)
            }
            CartAdapterEnum.PROTECTION.ordinal -> {
                ProtectionViewHolder(
                    ItemProtectionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            else -> {
                // The holder keeps the onCloseCart value current at creation, so reassigning
                // onCloseCart later does not reach holders already built.
                EmptyCartViewHolder(
                    ItemEmptyCartBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    onCloseCart
                )
            }
        }
    }

    override fun getItemCount(): Int = products.size

    override fun getItemViewType(position: Int) = products[position].viewType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            CartAdapterEnum.PRODUCT.ordinal -> {
                (holder as ProductVariantViewHolder).setupView(
                    products[position] as CartViewItem.Product,
                    itemsClickListener
                )
            }
            CartAdapterEnum.PROTECTION.ordinal -> {
                (holder as ProtectionViewHolder).bind()
            }
            else -> {
                (holder as EmptyCartViewHolder).bind()
            }
        }
    }

    /**
     * Counts only Product rows, e.g. [Product, Product, Protection] gives 2.
     */
    override fun getProductListCount() = products.filterIsInstance<CartViewItem.Product>().size

    override fun notifyItemRemoved(pos: Int, cartItem: CartViewItem.Product) {
        // Removes the first equal item in place, so neither the products setter nor onEmptyList
        // runs; pos must be the item's index before removal for the animation to match the data.
        products.remove(cartItem)
        notifyItemRemoved(pos)
    }
}
