/*
 * Base screen for editing a checkout address. It ties ten text inputs to the matching
 * CheckoutAddress properties and fills them whenever the view model publishes an address. On save
 * it rebuilds an address from the inputs and passes it to the view model. Missing required fields
 * come back as a list and are marked with an error on their inputs. Subclasses supply the view
 * model and may add observers by overriding setupObservers and calling super.
 */
package co.belvirex.app.address.modules.base

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.R
import co.belvirex.app.databinding.ActivityAddressBinding
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.setupObserver
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.reflect.KProperty1

abstract class BaseAddressActivity : AppCompatActivity() {

    abstract val viewModel: BaseAddressViewModel

    protected val binding by lazy { ActivityAddressBinding.inflate(layoutInflater) }

    /**
     * This single property-to-input map drives display, reading and error marking, so a new
     * address field needs an entry here for all three to include it.
     */
    private val fields by lazy {
        with(binding) {
            mapOf(
                CheckoutAddress::firstName to firstName, CheckoutAddress::lastName to lastName,
                CheckoutAddress::address1 to address1, CheckoutAddress::address2 to address2,
                CheckoutAddress::city to city, CheckoutAddress::province to province,
                CheckoutAddress::zip to zip, CheckoutAddress::country to country,
                CheckoutAddress::phone to phone, CheckoutAddress::email to email
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.saveAddressButton.setOnClickListener { viewModel.saveAddress(readAddress()) }
        setupObservers()
    }

    open fun setupObservers() {
        setupObserver(viewModel.addressLiveData to ::showAddress)
        setupObserver(viewModel.isLoadingLiveData to binding.progressBar::setVisible)
        setupObserver(viewModel.missingFieldsLiveData to ::showMissingFields)
    }

    protected fun setupToolbar(@StringRes titleRes: Int) {
        supportActionBar?.setTitle(titleRes)
    }

    private fun showAddress(address: CheckoutAddress) {
        // A null property value clears its input rather than leaving earlier text in place.
        fields.forEach { (property, field) -> field.setText(property.get(address)) }
    }

    private fun readAddress(): CheckoutAddress {
        val values = JsonObject()
        // Each input's text is stored under its property's name, so Gson writes it into the field
        // of that name. An empty input gives an empty string, not null.
        fields.forEach { (property, field) -> values.addProperty(property.name, field.text.toString()) }
        return Gson().fromJson(values, CheckoutAddress::class.java)
    }

    private fun showMissingFields(missingFields: List<KProperty1<CheckoutAddress, String?>>) {
        // Every input is revisited, so inputs that are no longer missing have their error cleared.
        fields.forEach { (property, field) ->
            field.error = if (property in missingFields) getString(R.string.address_required_field) else null
        }
    }
}
