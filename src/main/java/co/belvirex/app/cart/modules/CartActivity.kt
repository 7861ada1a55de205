/*
 * Shows the cart held in CartRepository through a ProductsAdapter, with this activity serving as
 * both the quantity listener and the click listener. Quantity changes and clearing go straight to
 * CartRepository. A variant click opens that product's page on the store's website in a browser.
 */
package co.belvirex.app.cart.modules

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import co.belvirex.app.R
import co.belvirex.app.cart.data.repository.OrderProtectionRepository
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.cart.utils.adapters.ProductsAdapter
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

class CartActivity : AppCompatActivity(), ItemCountListener, ItemsClickListener {

    private lateinit var adapter: ProductsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        setTitle(R.string.cart_title)
        // The adapter is given the recycler view, an image loader scoped to this activity and this
        // activity as both listeners. Closing the cart from a row ends the activity.
        adapter = ProductsAdapter(ActivityCompat.requireViewById(this, R.id.cart_recycler_view), Glide.with(this), this, this)
        adapter.onCloseCart = ::finish
        adapter.products = cartRows()
    }

    private fun cartRows(): MutableList<CartViewItem> {
        // Product rows come first, followed by the protection toggle when that integration is
        // enabled, then the placeholder when the cart is empty. An empty cart with protection on
        // gives the toggle followed by the placeholder.
        val rows = CartRepository.products.map { CartViewItem.Product(it) }.toMutableList<CartViewItem>()
        if (OrderProtectionRepository().isEnabled()) rows.add(CartViewItem.OrderProtectionToggle)
        if (CartRepository.products.isEmpty()) rows.add(CartViewItem.EmptyItem)
        return rows
    }

    override fun increaseItemCount(cartItem: CartItem) = CartRepository.increase(cartItem)

    override fun decreaseItemCount(cartItem: CartItem) = CartRepository.decrease(cartItem)

    override fun emptyList() {
        CartRepository.clear()
        // After clearing, only the placeholder remains, so the protection toggle is dropped as
        // well.
        adapter.products = mutableListOf(CartViewItem.EmptyItem)
    }

    override fun onProductVariantClicked(product: Storefront.Product, variantRawId: String) {
        // Built from the configured store domain, the product's handle and the variant's raw id as
        // a query parameter.
        val url = "https://${BelvirexConfiguration.storeDomain}/products/${product.handle}?variant=$variantRawId"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
