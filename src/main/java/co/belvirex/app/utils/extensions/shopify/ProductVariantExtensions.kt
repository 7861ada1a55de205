package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront
import java.math.BigDecimal

private const val SHOPIFY_DEFAULT_VARIANT_TITLE = "Default Title"

fun Storefront.ProductVariant.getCurrencyPrice(): BigDecimal = price

/**
 * Null for the single variant Shopify names "Default Title".
 */
val Storefront.ProductVariant.safeTitle: String?
    get() = title.takeIf { it != SHOPIFY_DEFAULT_VARIANT_TITLE }
