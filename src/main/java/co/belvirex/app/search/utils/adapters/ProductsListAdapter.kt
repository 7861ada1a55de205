/*
 * Lists products in rows inflated from ItemProductsListBinding and fills each row's name, price
 * and image through ProductViewHolder's key lookup. Assigning the products property replaces all
 * rows, and taps and long presses hand the row's product to the two callbacks given at
 * construction.
 */
package co.belvirex.app.search.utils.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.databinding.ItemProductsListBinding
import co.belvirex.app.utils.adapters.ProductViewHolder
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class ProductsListAdapter(
    private val glideManager: RequestManager,
    private val onClick: (Storefront.Product) -> Unit,
    private val onLongClick: (Storefront.Product) -> Unit
) : RecyclerView.Adapter<ProductsListAdapter.ProductsListViewHolder>() {

    /**
     * Every assignment, even of an equal list, redraws the whole list.
     */
    var products: List<Storefront.Product> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Inner, so each holder can reach the adapter's glideManager and callbacks; discount setup is
     * turned off for these rows.
     */
    inner class ProductsListViewHolder(
        private val binding: ItemProductsListBinding
    ) : ProductViewHolder(glideManager, binding.root, shouldSetupDiscount = false) {

        /**
         * The keys must match those ProductViewHolder looks up, and this row has no discount,
         * subscription or banner view to add.
         */
        override val viewsList: Map<String, View> = mapOf(
            "itemName" to binding.itemName,
            "itemPrice" to binding.itemPrice,
            "image" to binding.image
        )

        fun bind(product: Storefront.Product) {
            // Price and image come from the first variant, and first() throws
            // NoSuchElementException when a product has no variants.
            setupVariantView(product, product.variants.first())
            itemView.setOnClickListener { onClick(product) }
            itemView.setOnLongClickListener {
                onLongClick(product)
                // Returning true consumes the long press, so it does not also fire the click.
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductsListViewHolder(
        ItemProductsListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ProductsListViewHolder, position: Int) =
        holder.bind(products[position])
}
