/*
 * Formats an amount as money in the store's currency code, or USD if none is set, always with US
 * formatting, so 12.5 in USD becomes "$12.50".
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.BelvirexConfiguration
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

fun BigDecimal.asCurrency(): String = NumberFormat.getCurrencyInstance(Locale.US).apply {
    currency = Currency.getInstance(BelvirexConfiguration.app?.settings?.currencyCode ?: "USD")
}.format(this)
