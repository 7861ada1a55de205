/*
 * How a subscription lowers a price: by a percentage, by a fixed amount, or to a fixed price.
 */
package co.belvirex.app.utils.enums

enum class SubscriptionDiscountType {
    PERCENTAGE,
    FIXED_AMOUNT_OFF,
    FIXED_PRICE
}
