/*
 * Parses a color string to an int, giving null only when Color.parseColor throws
 * IllegalArgumentException. Also wraps the whole text in an underline span.
 */
package co.belvirex.commonandroid.extensions.strings

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan

fun String.getAsColor(): Int? = try {
    Color.parseColor(this)
} catch (e: IllegalArgumentException) {
    null
}

fun String.underline(): SpannableString = SpannableString(this).apply {
    setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
