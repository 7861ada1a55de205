/*
 * Keeps the cart as one shared in-memory list of items, merged by variant id. Adding a variant
 * that is already present raises that item's count instead of adding a row.
 */
package co.belvirex.app.utils.repositories.cart

import co.belvirex.app.models.cart.CartItem
import com.shopify.buy3.Storefront

object CartRepository {
    val products = mutableListOf<CartItem>()

    fun add(product: Storefront.Product, variant: Storefront.ProductVariant) {
        products.firstOrNull { it.variant.id == variant.id }?.let { increase(it) }
            ?: products.add(CartItem(product, variant))
    }

    fun increase(cartItem: CartItem) {
        cartItem.count++
    }

    fun decrease(cartItem: CartItem) {
        // Falling to zero or below removes the item, so the list never keeps an empty row.
        cartItem.count--
        if (cartItem.count <= 0) products.remove(cartItem)
    }

    fun clear() = products.clear()
}
