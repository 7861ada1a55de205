/*
 * Combines the data source's flag with a local switch, and works out the result once in init.
 */
package co.belvirex.app.cart.data.repository

import co.belvirex.app.cart.data.datasource.OrderProtectionDataSource
import co.belvirex.app.cart.data.datasource.OrderProtectionDataSourceInterface

class OrderProtectionRepository(
    private val orderProtectionDataSource: OrderProtectionDataSourceInterface = OrderProtectionDataSource()
): OrderProtectionRepositoryInterface {

    /**
     * It starts as false and is read only in init, so as the code stands, enabled is false
     * whatever the data source says.
     */
    private var enableFeatureInTheAppOrToQA = false
    private val enabled: Boolean

    init {
        // Both must be true, for example source true and switch false gives false, and the source
        // is still queried first.
        enabled = orderProtectionDataSource.isEnabled() && enableFeatureInTheAppOrToQA
    }

    override fun isEnabled(): Boolean {
        return enabled
    }
}
