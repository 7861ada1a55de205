/*
 * Robolectric tests for the cart screen. They fill the shared CartRepository directly and read
 * rows back from the RecyclerView. The repository is a process-wide object, so clearCart empties
 * it after each test, and the activity is built lazily so each test fills the cart first. Other
 * tests check how order protection, discounts and gift cards follow integrations and theme
 * options.
 */
package co.belvirex.app.cart.modules

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.cart.data.datasource.OrderProtectionDataSource
import co.belvirex.app.cart.utils.ShowDiscountAndGifCardsUseCase
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.updateSettings
import co.belvirex.app.useStubServer
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.shopify.buy3.Storefront
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CartActivityTest {

    /**
     * Builds a product with one size-M variant whose id uses the same number. The handle is the
     * lowercased title with dashes, e.g. "Sun Hat" becomes "sun-hat".
     */
    private fun product(id: Int, title: String, price: String) = Storefront.Product(
        "gid://shopify/Product/$id", title, title.lowercase().replace(' ', '-'), null,
        listOf(Storefront.ProductVariant("gid://shopify/ProductVariant/$id", "M", BigDecimal(price), null, true, null))
    )

    private val shirt = product(1, "Linen Shirt", "25.00")
    private val hat = product(2, "Sun Hat", "22.00")

    @After
    fun clearCart() = CartRepository.clear()

    /**
     * Adding the same variant again merges into one row, so the row's count equals count.
     */
    private fun add(product: Storefront.Product, count: Int = 1) = repeat(count) { CartRepository.add(product, product.variants[0]) }

    private val activity by lazy { Robolectric.buildActivity(CartActivity::class.java).setup().get() }

    private fun row(position: Int): View {
        // Runs 300 ms of main-looper time so list updates settle before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return activity.findViewById<RecyclerView>(R.id.cart_recycler_view).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun click(position: Int, id: Int) = row(position).findViewById<View>(id).performClick()

    /**
     * Null when the view is not VISIBLE, so a hidden count reads as null.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun rowsShowTheItemsAndTheButtonsChangeTheirCounts() {
        add(shirt, 2)
        add(hat)

        assertEquals(listOf("Linen Shirt", "M", "$25.00", "2"), listOf(R.id.item_name, R.id.item_variant, R.id.item_price, R.id.count).map { row(0).text(it) })
        // The hat's count of 1 is hidden; only counts above 1 show.
        assertEquals(null, row(1).text(R.id.count))

        // The hat rises to 2 and the shirt drops to 1, whose count is then hidden.
        click(1, R.id.add_item_count)
        click(0, R.id.decrease_item_count)
        assertEquals(listOf(null, "2"), listOf(row(0).text(R.id.count), row(1).text(R.id.count)))
        // The first click takes the shirt to zero and removes it; the hat, now row 0, must still
        // show 2.
        row(0).findViewById<View>(R.id.decrease_item_count).run { performClick(); performClick() }
        assertEquals("2", row(0).text(R.id.count))
    }

    @Test
    fun removingTheLastUnitLeavesTheEmptyCartRowWhichClosesTheCart() {
        add(shirt)
        click(0, R.id.decrease_item_count)

        // The one row left is the empty-cart row, and its continue button finishes the activity.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.cart_recycler_view).adapter!!.itemCount)
        click(0, R.id.continue_button)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun storeCapGiftRowsAndRowTaps() {
        // With this store domain, the add button of a row at count 2 is disabled, and a row tap
        // opens the product page on that domain.
        updateSettings { it.copy(storeDomain = "dose-of-colors.myshopify.com") }
        add(shirt, 2)
        // Added straight to the list, bypassing add, so the gift stays a separate item.
        CartRepository.products.add(CartItem(hat, hat.variants[0], isFreeGift = true))

        assertFalse(row(0).findViewById<View>(R.id.add_item_count).isEnabled)
        // A gift row hides both count buttons and shows the free-gift label.
        assertEquals(listOf(null, null, "Free gift"), listOf(R.id.add_item_count, R.id.decrease_item_count, R.id.item_free_gift).map { row(1).text(it) })
        row(0).performClick()
        assertEquals(
            "https://dose-of-colors.myshopify.com/products/linen-shirt?variant=1",
            shadowOf(activity).nextStartedActivity.dataString
        )
    }

    @Test
    fun orderProtectionFollowsItsIntegration() {
        // Off with the default settings; enabling only that integration is enough to turn it on.
        assertFalse(OrderProtectionDataSource().isEnabled())
        useStubServer(null, "order_protection")
        assertTrue(OrderProtectionDataSource().isEnabled())
    }

    @Test
    fun subscriptionItemsNarrowDiscountsAndGiftCards() {
        // Each call enables only the named integrations, sets both theme flags, and then reads
        // both answers from the use case.
        fun enabled(themeOn: Boolean, vararg integrations: String): List<Boolean> {
            useStubServer(null, *integrations)
            updateSettings { it.copy(themeOptions = it.themeOptions!!.copy(discountsEnabled = themeOn, giftCardsEnabled = themeOn)) }
            return ShowDiscountAndGifCardsUseCase().run { listOf(areDiscountsEnabled(), areGiftCardsEnabled()) }
        }
        add(shirt)
        // With only a one-time item, theme flags on give both on.
        assertEquals(listOf(true, true), enabled(true))
        // From here on, the cart holds a subscription item.
        CartRepository.products.add(CartItem(hat, hat.variants[0], subscriptionOption = SubscriptionOption(PurchaseType.SUBSCRIPTION, "$22.00")))
        // With a subscription item, both stay on only when the theme flags are on and Shopify
        // subscriptions are enabled.
        assertEquals(listOf(false, false), enabled(false, "shopify_subscriptions"))
        assertEquals(listOf(false, false), enabled(true))
        assertEquals(listOf(true, true), enabled(true, "shopify_subscriptions"))
    }
}
