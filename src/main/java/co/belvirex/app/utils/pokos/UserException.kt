/*
 * Exception that can carry a string resource id beside its message.
 */
package co.belvirex.app.utils.pokos

class UserException(message: String?, val messageRes: Int? = null) : Exception(message)
