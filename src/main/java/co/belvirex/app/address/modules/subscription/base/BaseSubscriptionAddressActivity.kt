/*
 * Base screen for editing a subscription address. On top of the base address activity's observers,
 * it binds the view model's toolbar title, save-button text and error event to the toolbar, the
 * save button and a snackbar.
 */
package co.belvirex.app.address.modules.subscription.base

import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.address.modules.base.BaseAddressActivity
import co.belvirex.app.utils.extensions.showErrorSnackbar
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.commonandroid.setupObserver

abstract class BaseSubscriptionAddressActivity : BaseAddressActivity() {

    override val viewModel: BaseSubscriptionAddressViewModel by lazy {
        ViewModelProvider(this).get(BaseSubscriptionAddressViewModel::class.java)
    }

    override fun setupObservers() {
        // The base observers are registered first, so this screen adds its own bindings without
        // replacing them.
        super.setupObservers()

        viewModel.run {
            setupObserver(
                toolbarTitleLiveData to ::toolbarTitleObserver
            )
            // The value is a resource id, so setText takes the Int overload and resolves it as a
            // string resource.
            setupObserver(
                buttonTextLiveData to binding.saveAddressButton::setText
            )
            setupObserver(
                showBelvirexErrorLiveEvent to ::showErrorObserver
            )
        }
    }
    /**************************************************************************************
    *                           Observers
    * **************************************************************************************/

    private fun toolbarTitleObserver(stringResource: Int) {
        // The Int is a string resource id from toolbarTitleLiveData, handed to the base activity's
        // toolbar setup.
        setupToolbar(stringResource)
    }

    /**************************************************************************************
    *                           ErrorHandler
    * **************************************************************************************/

    private fun showErrorObserver(error: BelvirexError) {
        showErrorSnackbar(error)
    }

}
