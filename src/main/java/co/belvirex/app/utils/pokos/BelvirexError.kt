/*
 * Error that carries a literal message, a string resource id, or neither.
 */
package co.belvirex.app.utils.pokos

data class BelvirexError(
    val message: String? = null,
    val messageRes: Int? = null
)
