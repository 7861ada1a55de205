/*
 * Typed access to the address form's text inputs, save button and progress bar. Each view is
 * looked up by id once when the binding is made from the root view.
 */
package co.belvirex.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import co.belvirex.app.R

class ActivityAddressBinding(val root: View) {
    val firstName: EditText = root.findViewById(R.id.first_name)
    val lastName: EditText = root.findViewById(R.id.last_name)
    val address1: EditText = root.findViewById(R.id.address1)
    val address2: EditText = root.findViewById(R.id.address2)
    val city: EditText = root.findViewById(R.id.city)
    val province: EditText = root.findViewById(R.id.province)
    val zip: EditText = root.findViewById(R.id.zip)
    val country: EditText = root.findViewById(R.id.country)
    val phone: EditText = root.findViewById(R.id.phone)
    val email: EditText = root.findViewById(R.id.email)
    val saveAddressButton: Button = root.findViewById(R.id.save_address_button)
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)

    companion object {
        // With no parent, the root is inflated standalone; BaseAddressActivity then passes that
        // root to setContentView.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            ActivityAddressBinding(inflater.inflate(R.layout.activity_address, parent, attachToParent))
    }
}
