/*
 * Models a subscription product whose fields are built by deserialize from a loosely typed map,
 * such as parsed JSON. deserialize reads the product id, discount and image URL from the top
 * level. It then takes apart the nested subscription_defaults map: the interval fields it
 * recognises become typed properties, and every remaining entry is kept as key/value pairs.
 * getSubscriptionIntervalsList later turns the stored frequency options into one priced
 * SubscriptionOption per option for a given cart item.
 */
package co.belvirex.app.models.recharge

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.pokos.SubscriptionOption
import com.google.gson.Gson

data class RechargeProduct(
    override val id: String? = null,
    override var purchaseOption: RechargePurchaseOption? = null,
    override val image: RechargeImage? = null,
    override val discountAmount: Double? = null,
    val orderIntervalUnit: RechargeOrderIntervalUnit? = null,
    val selectedIntervalFrequency: Int? = null,
    val intervalFrequencyOptions: List<Int> = listOf(),
    val selectedPurchaseType: PurchaseType? = null,
    val chargeIntervalFrequency: Int? = null,
    val orderIntervalFrequency: Int? = null,
    val subscriptionDefaults: List<Pair<String, Any?>>? = null
) : SubscriptionProduct(
    id,
    purchaseOption,
    image,
    discountAmount,
) {

    /**
     * Produces one option per frequency in list order, so an empty options list gives an empty
     * result; the prices come from the cart item, and discountedPrice is null when rechargePrice
     * is null.
     */
    override fun getSubscriptionIntervalsList(item: CartItem): List<SubscriptionOption> = intervalFrequencyOptions.map { frequency ->
        SubscriptionOption(
            purchaseType = PurchaseType.SUBSCRIPTION,
            price = item.price.asCurrency(),
            discountedPrice = item.rechargePrice?.asCurrency(),
            orderIntervalUnit = orderIntervalUnit,
            orderInterval = frequency,
            discountAmount = discountAmount
        )
    }

    companion object {
        private const val SHOPIFY_PRODUCT_ID = "shopify_product_id"
        private const val IMAGES = "images"
        private const val ORIGINAL = "original"
        private const val DISCOUNT_AMOUNT = "discount_amount"
        private const val SUBSCRIPTION_DEFAULTS = "subscription_defaults"
        private const val ORDER_INTERVAL_UNIT = "order_interval_unit"
        private const val STOREFRONT_PURCHASE_OPTIONS = "storefront_purchase_options"
        private const val ORDER_INTERVAL_FREQUENCY_OPTIONS = "order_interval_frequency_options"
        private const val ORDER_INTERVAL_FREQUENCY = "order_interval_frequency"
        private const val CHARGE_INTERVAL_FREQUENCY = "charge_interval_frequency"
        private const val ORDER_DAY_OF_MONTH = "order_day_of_month"

        fun deserialize(hashMap: HashMap<String, Any?>): RechargeProduct {
            // Only Long or Int ids are accepted, and any other type yields a null id.
            val id = hashMap[SHOPIFY_PRODUCT_ID] as? Long ?: hashMap[SHOPIFY_PRODUCT_ID] as? Int
            // An Int discount is widened, so 5 becomes 5.0; any other type gives null.
            val discount = hashMap[DISCOUNT_AMOUNT] as? Double ?: (hashMap[DISCOUNT_AMOUNT] as? Int)?.toDouble()
            // The URL comes from images.original, and the image object is still built when the URL
            // is null.
            val url = (hashMap[IMAGES] as? HashMap<*, *>)?.get(ORIGINAL) as String?
            val subscriptionDefaults: MutableMap<String, Any?>? = hashMap[SUBSCRIPTION_DEFAULTS] as? MutableMap<String, Any?>
            var interval: RechargeOrderIntervalUnit? = null
            var purchaseOption: RechargePurchaseOption? = null
            var intervalFrequencyOptions: List<Int> = listOf()
            var orderIntervalFrequency: Int? = null
            var chargeIntervalFrequency: Int? = null
            var subscriptionDefaultsList: List<Pair<String, Any?>>? = null
            // Known keys are read and removed; whatever remains is kept as the subscription defaults.
            subscriptionDefaults?.let { sD ->
                interval = (sD[ORDER_INTERVAL_UNIT] as? String)?.let { Gson().fromJson(it, RechargeOrderIntervalUnit::class.java) }
                sD.remove(ORDER_INTERVAL_UNIT)
                purchaseOption = (sD[STOREFRONT_PURCHASE_OPTIONS] as? String)?.let { Gson().fromJson(it, RechargePurchaseOption::class.java) }
                sD.remove(STOREFRONT_PURCHASE_OPTIONS)
                // Options arrive as strings, so ["1","2"] becomes [1, 2]; an entry that is not a
                // number makes toInt throw NumberFormatException.
                intervalFrequencyOptions = (sD[ORDER_INTERVAL_FREQUENCY_OPTIONS] as? ArrayList<String>)?.map { it.toInt() } ?: listOf()
                sD.remove(ORDER_INTERVAL_FREQUENCY_OPTIONS)
                orderIntervalFrequency = sD[ORDER_INTERVAL_FREQUENCY] as? Int
                sD.remove(ORDER_INTERVAL_FREQUENCY)
                chargeIntervalFrequency = sD[CHARGE_INTERVAL_FREQUENCY] as? Int
                sD.remove(CHARGE_INTERVAL_FREQUENCY)
                val dayOfMonth = sD[ORDER_DAY_OF_MONTH] as? Int
                // A day outside 1..31, such as 0 or 32, keeps its key but with a null value, while
                // a non-Int value is left as it was.
                if (dayOfMonth?.let { it < 1 || it > 31 } == true) {
                    sD[ORDER_DAY_OF_MONTH] = null
                }
                // Whatever entries were not removed above become pairs, in the map's iteration
                // order.
                subscriptionDefaultsList = sD.toList()
            }

            // The selected frequency and purchase type always start as null here.
            return RechargeProduct(
                id = id?.toString(),
                purchaseOption = purchaseOption,
                image = RechargeImage(original = url),
                discountAmount = discount,
                orderIntervalUnit = interval,
                selectedIntervalFrequency = null,
                intervalFrequencyOptions = intervalFrequencyOptions,
                selectedPurchaseType = null,
                chargeIntervalFrequency = chargeIntervalFrequency,
                orderIntervalFrequency = orderIntervalFrequency,
                subscriptionDefaults = subscriptionDefaultsList
            )
        }
    }
}
