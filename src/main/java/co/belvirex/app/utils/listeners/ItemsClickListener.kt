/*
 * Callback for a tap on one variant of a product, given as a raw id.
 */
package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

interface ItemsClickListener {
    fun onProductVariantClicked(product: Storefront.Product, variantRawId: String)
}
