/*
 * Tests view extensions on a plain View placed in a FrameLayout at wrap-content width and a fixed
 * height of 200 pixels. The expand and collapse animations are run by advancing the main looper,
 * and the click action's accessibility label is read back from a freshly filled node info.
 */
package co.belvirex.commonandroid.extensions.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import co.belvirex.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewExtensionsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val view = View(activity).also {
        activity.setContentView(FrameLayout(activity).apply { addView(it, FrameLayout.LayoutParams(WRAP_CONTENT, 200)) })
    }

    /**
     * Advances the main looper 500 ms in five steps of 100 ms, so queued animation frames run
     * before the assertions.
     */
    private fun runAnimation() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun expandEndsVisibleWithWrapContentHeight() {
        view.visibility = View.GONE
        view.expandAnimation(200)
        runAnimation()
        // Expanding from GONE must leave the view visible, with its height changed from the fixed
        // 200 to WRAP_CONTENT.
        assertEquals(View.VISIBLE to WRAP_CONTENT, view.visibility to view.layoutParams.height)
    }

    @Test
    fun collapseEndsGone() {
        view.collapseAnimation(200)
        runAnimation()
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun accessibilityClickActionIsLabelledWithTheString() {
        view.setClickActionAccessibilityText(R.string.cart_added)
        // The node info is filled through ViewCompat, which consults the view's accessibility
        // delegate; single throws unless exactly one ACTION_CLICK is present.
        val info = AccessibilityNodeInfoCompat.obtain()
        ViewCompat.onInitializeAccessibilityNodeInfo(view, info)

        val click = info.actionList.single { it.id == AccessibilityNodeInfoCompat.ACTION_CLICK }
        assertEquals(activity.getString(R.string.cart_added), click.label)
    }
}
