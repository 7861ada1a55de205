/*
 * View helpers for inflating into a parent, switching between VISIBLE and GONE, throttling clicks,
 * and tinting a ripple background.
 */
package co.belvirex.commonandroid.extensions.view

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

const val SAFE_CLICK_INTERVAL_MS = 1000L

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * false uses GONE, so the view also gives up its space in the layout.
 */
fun View.setVisible(isVisible: Boolean) = if (isVisible) visible() else gone()

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Each call to setSafeOnClickListener gets its own clock, which the lambda captures.
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Zero means no click yet. Example: clicks at 5000 and 5600 ms let only the first through;
        // a click at 6000 passes, because 1000 is not below the interval.
        if (lastClickTime == 0L || now - lastClickTime >= SAFE_CLICK_INTERVAL_MS) {
            lastClickTime = now
            onSafeClick(it)
        }
    }
}

/**
 * Does nothing when the background is not a RippleDrawable.
 */
fun View.updateRippleTint(color: Int) {
    (background as? RippleDrawable)?.setColor(ColorStateList.valueOf(color))
}
