/*
 * View extensions for height animations and an accessibility click label. Both animations drive
 * layoutParams.height from applyTransformation and call requestLayout on each frame. Expand
 * measures first and grows from zero. Collapse shrinks from the current measured height. On the
 * final frame, expand switches to WRAP_CONTENT and collapse calls gone() instead.
 */
package co.belvirex.commonandroid.extensions.view

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Both animations compare interpolatedTime with this value to spot the last frame and apply the
 * final state instead of a computed height.
 */
const val FINAL_INTERPOLATED_TIME = 1f

/**
 * Animatedly expands a view.
 */
fun View.expandAnimation(duration: Long) {
    // The height the view will end at is measured and stored before height is set to 0, since
    // zeroing it first would change what the view reports.
    measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val targetHeight = measuredHeight
    layoutParams.height = 0
    visible()
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // With targetHeight 200 and interpolatedTime 0.25, the height is 50. On the last frame
            // it becomes WRAP_CONTENT, so the view can resize to later content instead of staying
            // fixed at 200.
            layoutParams.height =
                if (interpolatedTime == FINAL_INTERPOLATED_TIME) ViewGroup.LayoutParams.WRAP_CONTENT
                else (targetHeight * interpolatedTime).toInt()
            requestLayout()
        }
    }
    animation.duration = duration
    startAnimation(animation)
}

/**
 * Animatedly collapses a view.
 */
fun View.collapseAnimation(duration: Long) {
    // The start height comes from the last layout pass, so the view needs to have been measured
    // before this is called.
    val targetHeight = measuredHeight
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == FINAL_INTERPOLATED_TIME) gone()
            else {
                // With targetHeight 200 and interpolatedTime 0.75, the height is 200 - 150 = 50.
                layoutParams.height =
                    targetHeight - (targetHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }
    }
    animation.duration = duration
    startAnimation(animation)
}

/**
 * @suppress
 * Set the accessibility click action of a view with a custom message.
 */
fun View.setClickActionAccessibilityText(@StringRes resId: Int) {
    // This sets the view's accessibility delegate, replacing any earlier one. The added action
    // reuses ACTION_CLICK, so accessibility services announce the given string as the label of the
    // click.
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        host.resources.getString(resId)
                    )
                )
            }
        }
    )
}
