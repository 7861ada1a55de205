/*
 * Rows of the cart list. Each kind reports its CartAdapterEnum view type, so an adapter can pick a
 * layout by that value.
 */
package co.belvirex.app.cart.utils.adapters

import co.belvirex.app.models.cart.CartItem

sealed class CartViewItem {
    abstract val viewType: CartAdapterEnum

    data class Product(val cartItem: CartItem) : CartViewItem() {
        override val viewType = CartAdapterEnum.PRODUCT
    }

    /**
     * Objects carry no data, so every toggle row or empty row is the same instance.
     */
    object OrderProtectionToggle : CartViewItem() {
        override val viewType = CartAdapterEnum.PROTECTION
    }

    /**
     * Only the protection price row carries a value, which is the price to display.
     */
    data class ProtectionItem(val price: Double) : CartViewItem() {
        override val viewType = CartAdapterEnum.PROTECTION_PRICE
    }

    object EmptyItem : CartViewItem() {
        override val viewType = CartAdapterEnum.EMPTY
    }
}
