/*
 * Lets product view holders ask their adapter for the product count and request removals.
 */
package co.belvirex.app.cart.utils.viewHolders

import co.belvirex.app.cart.utils.adapters.CartViewItem

internal interface ProductVariantVHListener {
    fun getProductListCount(): Int
    fun notifyItemRemoved(pos: Int, cartItem: CartViewItem.Product)
}
