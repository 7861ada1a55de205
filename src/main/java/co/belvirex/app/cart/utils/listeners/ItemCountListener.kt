/*
 * Callbacks a cart row uses to change an item's quantity or to clear the whole cart.
 */
package co.belvirex.app.cart.utils.listeners

import co.belvirex.app.models.cart.CartItem

interface ItemCountListener {
    fun increaseItemCount(cartItem: CartItem)
    fun decreaseItemCount(cartItem: CartItem)
    fun emptyList()
}
