/*
 * Contract the cart uses to ask whether order protection is on.
 */
package co.belvirex.app.cart.data.repository

interface OrderProtectionRepositoryInterface {
    fun isEnabled(): Boolean
}
