/*
 * View types for the cart list rows, one for each CartViewItem kind.
 */
package co.belvirex.app.cart.utils.adapters

enum class CartAdapterEnum {
    PRODUCT,
    PROTECTION,
    EMPTY,
    PROTECTION_PRICE
}
