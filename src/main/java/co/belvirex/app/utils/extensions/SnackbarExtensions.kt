/*
 * Shows long-duration Material snackbars pinned to the top of an activity's content, with an
 * optional icon to the left of the text and an optional background color. The success and error
 * helpers fix the icon and color and pass everything to showSnackbar, which builds, styles and
 * shows the snackbar in one call. The error helper uses the error's own message first, then its
 * string resource, then a default message.
 */
package co.belvirex.app.utils.extensions

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.belvirex.app.R
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.commonandroid.extensions.getCompatColor
import co.belvirex.commonandroid.helpers.DimensionHelper
import com.google.android.material.snackbar.Snackbar

fun Activity.showSuccessSnackbar(
    @StringRes messageRes: Int
) {
    showSnackbar(
        message = getString(messageRes),
        iconRes = R.drawable.ic_checkmark,
        backgroundColorRes = R.color.green
    )
}

fun Activity.showErrorSnackbar(
    error: BelvirexError
) {
    showSnackbar(
        message = error.message ?: getString(
            error.messageRes ?: R.string.common_error_message_default
        ),
        iconRes = R.drawable.ic_close_border,
        backgroundColorRes = R.color.price_red
    )
}

fun Activity.showSnackbar(
    message: String,
    @DrawableRes iconRes: Int? = null,
    @ColorRes backgroundColorRes: Int? = null
) {
    // Passing the activity's content view lets Snackbar find a parent to attach to inside the
    // window.
    val snackbar = Snackbar.make(
        findViewById(android.R.id.content),
        message,
        Snackbar.LENGTH_LONG
    )

    // Center text vertically and add icon to the left
    iconRes?.let {
        snackbar.view.findViewById<View>(R.id.snackbar_text).let {
            // If the text view isn't a TextView, the icon, padding and centering are skipped and
            // the plain snackbar still shows.
            if (it is TextView) {
                it.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
                // The 10 dp gap is converted to pixels because compoundDrawablePadding takes
                // pixels.
                it.compoundDrawablePadding =
                    DimensionHelper.convertDpToPixel(10f, this).toInt()
                it.gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

    backgroundColorRes?.let {
        snackbar.view.setBackgroundColor(
            getCompatColor(
                backgroundColorRes
            )
        )
    }

    // The cast works only when the snackbar's parent gives FrameLayout params; other layout param
    // types throw ClassCastException.
    val params = snackbar.view.layoutParams as FrameLayout.LayoutParams
    params.gravity = Gravity.TOP
    // Assigning the params back makes the view apply the new gravity.
    snackbar.view.layoutParams = params

    snackbar.setActionTextColor(Color.WHITE)
    snackbar.show()
}
