/*
 * How a product may be bought: by subscription only, or by subscription or once. JSON names are
 * read through SerializedName.
 */
package co.belvirex.app.utils.enums.recharge

import com.google.gson.annotations.SerializedName

enum class RechargePurchaseOption {
    @SerializedName("subscription_only")
    SUBSCRIPTION_ONLY,
    @SerializedName("subscription_and_onetime")
    SUBSCRIPTION_AND_ONETIME
}

/**
 * A null option counts as not subscription-only.
 */
fun RechargePurchaseOption?.isSubscriptionOnly() = this == RechargePurchaseOption.SUBSCRIPTION_ONLY
