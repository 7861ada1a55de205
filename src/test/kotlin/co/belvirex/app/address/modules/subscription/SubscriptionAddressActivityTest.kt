/*
 * Robolectric tests for the subscription address screen against a stub server. They cover loading
 * an address, saving an edit, and a save that the server refuses. Each test gets a fresh server
 * and activity as fields, and tearDown waits out snackbars before it closes the server.
 */
package co.belvirex.app.address.modules.subscription

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import co.belvirex.app.*
import co.belvirex.stubs.StubServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SubscriptionAddressActivityTest {

    /**
     * The settings point at the server before the activity below is built, because setup may
     * already request the address.
     */
    private val server = StubServer().also { useStubServer(it) }
    private val activity = Robolectric.buildActivity(
        SubscriptionAddressActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SubscriptionAddressActivity::class.java)
            .putExtra(SubscriptionAddressActivity.EXTRA_SUBSCRIPTION_ID, "sub1")
    ).setup().get()

    @After
    fun tearDown() {
        dismissSnackbars()
        server.close()
    }

    /**
     * Waits until the field is filled, which shows that the address has loaded; a field the stub
     * leaves empty would time out.
     */
    private fun field(id: Int) = activity.findViewById<EditText>(id).also { waitUntil { it.text.isNotEmpty() } }

    private fun save() = activity.findViewById<View>(R.id.save_address_button).performClick()

    @Test
    fun showsTheAddressAndSavesAnEdit() {
        assertEquals("Springfield", field(R.id.city).text.toString())
        assertEquals(activity.getString(R.string.subscription_address_title), activity.supportActionBar!!.title)
        assertEquals(activity.getString(R.string.subscription_address_save), activity.findViewById<TextView>(R.id.save_address_button).text)

        field(R.id.city).setText("Shelbyville")
        save()

        waitUntil { activity.isFinishing }
        // Reads the stored address back from the stub to confirm that the save reached it.
        assertTrue(URL("${server.url}/subscriptions/sub1/address").readText().contains("Shelbyville"))
    }

    @Test
    fun aRefusedSaveShowsTheServersMessageAndOnlyRequiredFieldsBlock() {
        // Zip and email are cleared, yet the save still goes to the server, which refuses it with
        // its own message.
        field(R.id.zip).setText("")
        activity.findViewById<EditText>(R.id.email).setText("")
        save()

        // The snackbar shows the server's text, and the progress bar is hidden again after the
        // failure.
        waitUntil { activity.findViewById<TextView>(R.id.snackbar_text) != null }
        assertEquals("Zip code is required", activity.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)

        field(R.id.city).setText("")
        save()
        // The city error appears right after the click, with no wait for the server, so this field
        // is checked locally.
        assertEquals(activity.getString(R.string.address_required_field), activity.findViewById<EditText>(R.id.city).error)
    }
}
