/*
 * Sends log lines to Android's Log. getTAG names the tag after the object's runtime class, so each
 * subclass gets its own tag.
 */
package co.belvirex.utilities

import android.util.Log

object Logger : LogInterface {
    override fun logError(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    override fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun getTAG(any: Any): String = any.javaClass.simpleName
}
