/*
 * Converts dp to px: 8 dp at density 2.0 gives 16 px.
 */
package co.belvirex.commonandroid.helpers

import android.content.Context

object DimensionHelper {
    fun convertDpToPixel(dp: Float, context: Context): Float =
        dp * context.resources.displayMetrics.density
}
