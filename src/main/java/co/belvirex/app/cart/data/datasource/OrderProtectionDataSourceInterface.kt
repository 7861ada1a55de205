/*
 * Contract for asking whether order protection is turned on.
 */
package co.belvirex.app.cart.data.datasource

interface OrderProtectionDataSourceInterface {
    fun isEnabled(): Boolean
}
