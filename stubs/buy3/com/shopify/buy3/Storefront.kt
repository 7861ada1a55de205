// Stand-in for the Shopify Buy SDK's Storefront model, which no registry here serves: only the product
// and variant fields this project reads, filled by Gson from the Storefront API's JSON.
package com.shopify.buy3

import java.math.BigDecimal

class Storefront {
    class Product(
        val id: String,
        val title: String,
        val handle: String,
        val imageUrl: String?,
        val variants: List<ProductVariant>
    ) {
        val availableForSale: Boolean
            get() = variants.any { it.availableForSale }
    }

    class ProductVariant(
        val id: String,
        val title: String,
        val price: BigDecimal,
        val compareAtPrice: BigDecimal?,
        val availableForSale: Boolean,
        val imageUrl: String?
    )
}
