/*
 * Checks that showErrorSnackbar on a bare AppCompatActivity shows the error's message and pins the
 * bar to the top of the screen.
 */
package co.belvirex.app.utils.extensions

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.*
import co.belvirex.app.utils.pokos.BelvirexError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SnackbarExtensionsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun tearDown() = dismissSnackbars()

    /**
     * The condition is already true, so snackbarText is read as soon as waitUntil returns.
     */
    private fun shownText() = waitUntil { true }.let { activity.snackbarText }

    @Test
    fun errorSnackbarShowsTheErrorsMessageAtTheTop() {
        activity.showErrorSnackbar(BelvirexError("Card declined"))

        assertEquals("Card declined", shownText())
        // The bar is two parents above its snackbar_text view; its FrameLayout gravity must be
        // TOP.
        val bar = activity.findViewById<View>(R.id.snackbar_text).parent.parent as View
        assertEquals(Gravity.TOP, (bar.layoutParams as FrameLayout.LayoutParams).gravity)
    }
}
