/*
 * Robolectric tests for subscription option models. They cover parsing a recharge product map, the
 * order of the purchase options it offers, discounted prices from Shopify selling plans, and the
 * frequency text a subscription option shows. The fixtures are one $20.00 variant in a cart item
 * and one recharge product map.
 */
package co.belvirex.app.models.subscriptions

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.subscriptions.ShopifySellingPlan.*
import co.belvirex.app.useStubServer
import co.belvirex.app.utils.enums.PurchaseType.*
import co.belvirex.app.utils.enums.SubscriptionDiscountType.*
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit.WEEK
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption.SUBSCRIPTION_ONLY
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class SubscriptionOptionsTest {

    private val variant = Storefront.ProductVariant("v1", "Default Title", BigDecimal("20.00"), null, true, null)
    private val item = CartItem(Storefront.Product("p1", "Tea", "tea", null, listOf(variant)), variant)

    /**
     * A map shaped like parsed JSON, with a Long id, string frequency options, and a day of month
     * of 40.
     */
    private val recharge = RechargeProduct.deserialize(hashMapOf(
        "shopify_product_id" to 42L,
        "images" to hashMapOf("original" to "tea.png"),
        "discount_amount" to 10,
        "subscription_defaults" to hashMapOf(
            "order_interval_unit" to "week",
            "storefront_purchase_options" to "subscription_and_onetime",
            "order_interval_frequency_options" to arrayListOf("1", "2"),
            "order_interval_frequency" to 2,
            "charge_interval_frequency" to 4,
            "order_day_of_month" to 40,
            "cutoff_day" to 3
        )
    ))

    @Test
    fun deserializesRechargesProductJson() = with(recharge) {
        // The Long id becomes "42", the int discount becomes 10.0, and the string frequency
        // options become ints.
        assertEquals(listOf("42", "tea.png", 10.0, WEEK, listOf(1, 2), 2, 4), listOf(id, image?.original, discountAmount, orderIntervalUnit, intervalFrequencyOptions, orderIntervalFrequency, chargeIntervalFrequency))
        // Day 40 comes back as null, while cutoff day 3 is kept.
        assertEquals(setOf("order_day_of_month" to null, "cutoff_day" to 3), subscriptionDefaults!!.toSet())
    }

    @Test
    fun oneTimeComesFirstUnlessSubscriptionOnly() {
        // With subscription_and_onetime, the one-time entry comes first, then one subscription
        // entry per frequency option.
        assertEquals(listOf(ONE_TIME to null, SUBSCRIPTION to 1, SUBSCRIPTION to 2), recharge.getSubscriptionOptions(item).map { it.purchaseType to it.orderInterval })
        // SUBSCRIPTION_ONLY drops the one-time entry.
        assertEquals(listOf(1, 2), recharge.copy(purchaseOption = SUBSCRIPTION_ONLY).getSubscriptionOptions(item).map { it.orderInterval })
    }

    @Test
    fun sellingPlansDiscountTheVariantPrice() {
        val plans = ShopifySubscriptionProduct(shopifySellingPlans = listOf(
            SellingPlanPercentage("Monthly", PERCENTAGE, 15),
            SellingPlanFixedAmountOff("Weekly", FIXED_AMOUNT_OFF, BigDecimal("5.00")),
            SellingPlanFixedPrice("Yearly", FIXED_PRICE, BigDecimal("12.50"))
        )).getSubscriptionIntervalsList(item)

        // From $20.00: 15% off gives $17.00, $5.00 off gives $15.00, and the fixed price gives
        // $12.50.
        assertEquals(listOf("$17.00" to "Monthly", "$15.00" to "Weekly", "$12.50" to "Yearly"), plans.map { it.discountedPrice to it.shopifyFrequency })
    }

    @Test
    fun frequencyTextComesFromRechargeOrTheSellingPlan() {
        val resources = ResourceRepository(RuntimeEnvironment.getApplication())
        // The option carries both a week interval and a selling plan name; which one is shown
        // depends on the enabled integrations.
        val option = SubscriptionOption(SUBSCRIPTION, "$20.00", orderIntervalUnit = WEEK, orderInterval = 2, shopifyFrequency = "Monthly")
        useStubServer(null)
        // Without Shopify subscriptions, the text is built from unit and interval, here 2 weeks.
        assertEquals("Subscribe every 2 weeks", option.getFrequency(resources))
        // Without a unit there is no text.
        assertEquals(null, option.copy(orderIntervalUnit = null).getFrequency(resources))
        useStubServer(null, "shopify_subscriptions")
        // With Shopify subscriptions enabled, the selling plan's frequency is used as it stands.
        assertEquals("Monthly", option.getFrequency(resources))
    }
}
