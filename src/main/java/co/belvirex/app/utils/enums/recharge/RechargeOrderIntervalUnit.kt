/*
 * Units of a subscription's order interval, read from JSON by their lowercase names, each with the
 * plural string resource used to word it.
 */
package co.belvirex.app.utils.enums.recharge

import androidx.annotation.PluralsRes
import co.belvirex.app.R
import com.google.gson.annotations.SerializedName

enum class RechargeOrderIntervalUnit(@get:PluralsRes val quantityStringRes: Int) {
    @SerializedName("day")
    DAY(R.plurals.subscriptions_days),
    @SerializedName("week")
    WEEK(R.plurals.subscriptions_weeks),
    @SerializedName("month")
    MONTH(R.plurals.subscriptions_months)
}
