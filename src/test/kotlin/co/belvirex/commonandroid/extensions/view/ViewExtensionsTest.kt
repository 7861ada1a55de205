package co.belvirex.commonandroid.extensions.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import co.belvirex.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewExtensionsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val view = TextView(activity).apply { text = "Details" }

    init {
        activity.setContentView(FrameLayout(activity).apply {
            addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200))
        })
    }

    private fun runAnimation() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    @Test
    fun expandEndsVisibleWithWrapContentHeight() {
        view.visibility = View.GONE

        view.expandAnimation(200)
        runAnimation()

        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.layoutParams.height)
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

        val info = AccessibilityNodeInfoCompat.obtain()
        androidx.core.view.ViewCompat.onInitializeAccessibilityNodeInfo(view, info)

        assertTrue(info.actionList.any {
            it.id == AccessibilityNodeInfoCompat.ACTION_CLICK && it.label == activity.getString(R.string.cart_added)
        })
    }
}
