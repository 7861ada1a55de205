/*
 * Logging contract; throwable defaults to null for errors that have no cause.
 */
package co.belvirex.utilities

interface LogInterface {
    fun logError(tag: String, message: String, throwable: Throwable? = null)
    fun logDebug(tag: String, message: String)
}
