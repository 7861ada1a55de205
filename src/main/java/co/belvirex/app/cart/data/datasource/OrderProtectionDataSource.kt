/*
 * Reads the app settings once, at construction, to decide whether an enabled order protection
 * integration exists, and caches the answer for isEnabled.
 */
package co.belvirex.app.cart.data.datasource

import co.belvirex.app.models.settings.integrations.orderprotection.OrderProtectionIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import com.google.gson.Gson

class OrderProtectionDataSource: OrderProtectionDataSourceInterface {

    /**
     * Fixed when the object is built, so later changes to the configuration are not seen.
     */
    private val enabled: Boolean

    init {
        // A missing app, missing settings or no matching integration all give false.
        enabled = getIntegration()?.enabled ?: false
    }

    // First enabled order protection integration from the app settings, if any
    private fun getIntegration(): OrderProtectionIntegration? {
        // The list is filtered by type and enabled flag together, so a disabled integration is
        // skipped.
        val integration = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.firstOrNull { it is OrderProtectionIntegration && it.enabled }

        // The safe cast gives null when nothing matched.
        return integration as? OrderProtectionIntegration
    }

    override fun isEnabled(): Boolean {
        return enabled
    }
}
