/*
 * Address fields, all nullable with null defaults, so Gson and callers may leave any of them out.
 * BaseAddressViewModel decides which are required.
 */
package co.belvirex.app.models.checkout

data class CheckoutAddress(
    val firstName: String? = null,
    val lastName: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val province: String? = null,
    val zip: String? = null,
    val country: String? = null,
    val phone: String? = null,
    val email: String? = null
)
