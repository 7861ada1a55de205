/*
 * Binds one cart product row. It fills the shared product views and the discount through the
 * ProductViewHolder base, shows the variant title and quantity, and wires the plus and minus
 * buttons. A tap first updates the plus button's enabled state, then 300 ms later calls
 * ItemCountListener to change the count and redraws the count label. When a decrease brings the
 * count to zero, the row is removed through ProductVariantVHListener, or the whole cart is emptied
 * if it was the only product. Free gifts get a gift marker instead of the buttons.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.os.Handler
import android.view.View
import android.view.ViewGroup

import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemProductBinding
import co.belvirex.app.cart.utils.adapters.CartViewItem
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.shopify.safeTitle
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.extensions.kotlin.doIfNotNullOrBlank

import com.bumptech.glide.RequestManager

internal class ProductVariantViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    internal val itemCountListener: ItemCountListener,
    internal val listener: ProductVariantVHListener,
    view: View = parent.inflate(R.layout.item_product, false)
) : ProductViewHolder(
    glideManager = glideManager,
    view = view,
    shouldSetupDiscount = true
) {

    private val binding: ItemProductBinding = ItemProductBinding.bind(view)

    /**
     * Pairs string keys with this layout's views for the ProductViewHolder base; the map is built
     * lazily on first read, after binding is set.
     */
    override val viewsList: Map<String, View> by lazy {
        mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "itemDiscount" to binding.itemDiscount,
            "itemSubscription" to binding.subscriptionView,
            "promoBannerTitleText" to binding.promoBannerTitleText
        )
    }

    /**
     * Per-product limit: 2 when ShopifyStoreRepository.isDoseOfColors is true, otherwise
     * effectively none; the flag is re-read on every access.
     */
    private val maxItemsPerProduct: Int
        get() = if (ShopifyStoreRepository.isDoseOfColors) 2 else Int.MAX_VALUE

    /**
     * The count label and plus button use the item's count at bind time; the free-gift step runs
     * last and overrides the button visibility that earlier steps leave alone.
     */
    fun setupView(item: CartViewItem.Product, itemsClickListener: ItemsClickListener) = with(item.cartItem) {

        super.setupVariantView(product, variant)
        super.updateDiscount(this)

        variant.safeTitle.doIfNotNullOrBlank(
            ifNotNullBlock = {
                binding.itemVariant.visible()
                binding.itemVariant.text = it
            },
            elseBlock = {
                binding.itemVariant.gone()
            }
        )
        binding.itemVariant.text = variant.safeTitle

        showProductCount(this)
        setupClicks(this, itemsClickListener)
        updateIncreaseButtonVisibility(count)
        setupFreeGiftLayout(this)
    }

    private fun setupClicks(cartItem: CartItem, itemsClickListener: ItemsClickListener) {
        with (cartItem) {
            itemView.setSafeOnClickListener { itemsClickListener.onProductVariantClicked(product, RawIdHelper.rawId(variant)) }
            binding.decreaseItemCount.setOnClickListener {
                // Reads the count at click time, not at bind time; the delayed block reads it again
                // when it runs, so repeated taps see the latest value.
                val newCount = count - 1
                // The plus button updates at tap time rather than after the delay, so a decrease
                // from the cap re-enables it immediately.
                updateIncreaseButtonVisibility(newCount)

                delayClickToShowRippleEffect {
                    // An earlier tap already removed the item.
                    if (count == 0) return@delayClickToShowRippleEffect
                    itemCountListener.decreaseItemCount(cartItem)
                    showProductCount(this)

                    // Clear cart only when it is the last item to be deleted in the cart
                    if (count == 0 && listener.getProductListCount() == 1) {
                        itemCountListener.emptyList()
                        return@delayClickToShowRippleEffect
                    }

                    // Otherwise a zero count removes only this row, using its adapter position at
                    // the moment the block runs.
                    if (count == 0){
                        listener.notifyItemRemoved(adapterPosition, CartViewItem.Product(cartItem))
                    }
                }
            }
            binding.addItemCount.setOnClickListener {
                // Uses the count the tap would produce, so the button greys out before the delayed
                // increase lands; with a cap of 2 and count 1 this gives 2, which is not below 2,
                // so the button disables.
                val incrementedValue = count + 1
                updateIncreaseButtonVisibility(incrementedValue)

                delayClickToShowRippleEffect {
                    itemCountListener.increaseItemCount(cartItem)
                    showProductCount(this)
                }
            }
        }
    }

    private fun showProductCount(cartItem: CartItem) {
        with (cartItem) {
            // Counts of 0 or 1 hide the label; a count of 3 shows "3".
            if (count > 1) {
                binding.count.visible()
                binding.count.text = "$count"
            } else {
                binding.count.gone()
            }
        }
    }

    /**
     * Posts the block through a Handler on the calling thread's looper, so it runs 300 ms after
     * the tap.
     */
    private fun delayClickToShowRippleEffect(method: () -> Unit) {
        Handler().postDelayed({ method() }, 300)
    }

    private fun updateIncreaseButtonVisibility(itemsCount: Int) {
        with (binding.addItemCount) {
            // With a cap of 2, a count of 2 sets alpha to 0.3 and disables the button, while 1
            // keeps it fully opaque and enabled.
            val isButtonEnabled = itemsCount < maxItemsPerProduct
            alpha = if (isButtonEnabled) 1f else 0.3f
            isEnabled = isButtonEnabled
        }
    }

    private fun setupFreeGiftLayout(cartItem: CartItem) = with(cartItem) {
        // A free gift's quantity cannot be changed from this row.
        binding.addItemCount.setVisible(!isFreeGift)
        binding.decreaseItemCount.setVisible(!isFreeGift)
        binding.itemFreeGift.setVisible(isFreeGift)
    }
}
