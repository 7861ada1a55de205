package co.belvirex.app.utils.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setVisible
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * A product row. Subclasses name their views in viewsList under the keys "itemName", "itemPrice",
 * "image", "itemDiscount", "itemSubscription" and "promoBannerTitleText"; a missing key is skipped.
 */
abstract class ProductViewHolder(
    private val glideManager: RequestManager,
    view: View,
    private val shouldSetupDiscount: Boolean
) : RecyclerView.ViewHolder(view) {

    abstract val viewsList: Map<String, View>

    fun setupVariantView(product: Storefront.Product, variant: Storefront.ProductVariant) {
        (viewsList["itemName"] as? TextView)?.text = product.title
        (viewsList["itemPrice"] as? TextView)?.text = variant.price.asCurrency()
        (viewsList["image"] as? ImageView)?.let {
            glideManager.load(variant.imageUrl ?: product.imageUrl).into(it)
        }
    }

    /**
     * Shows the compare-at price when it is above the price, and the frequency of a subscription
     * item; a view with nothing to show is gone.
     */
    fun updateDiscount(cartItem: CartItem) {
        if (!shouldSetupDiscount) return
        val compareAtPrice = cartItem.variant.compareAtPrice?.takeIf { it > cartItem.variant.price }
        (viewsList["itemDiscount"] as? TextView)?.run {
            text = compareAtPrice?.asCurrency()
            setVisible(compareAtPrice != null)
        }
        val frequency = cartItem.subscriptionOption?.takeIf { cartItem.isSubscription() }
            ?.getFrequency(ResourceRepository(itemView.context))
        (viewsList["itemSubscription"] as? TextView)?.run {
            text = frequency
            setVisible(!frequency.isNullOrEmpty())
        }
        viewsList["promoBannerTitleText"]?.gone()
    }
}
