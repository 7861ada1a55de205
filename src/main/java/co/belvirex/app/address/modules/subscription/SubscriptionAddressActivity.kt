/*
 * Address screen for one subscription. It hands the subscription id from its intent to the view
 * model and closes once the view model reports the address saved.
 */
package co.belvirex.app.address.modules.subscription

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressActivity
import co.belvirex.commonandroid.setupObserver

class SubscriptionAddressActivity : BaseSubscriptionAddressActivity() {

    override val viewModel: SubscriptionAddressViewModel by lazy {
        ViewModelProvider(this)[SubscriptionAddressViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Init runs only on first creation, because the retained view model already holds the
        // loaded address after recreation. A missing extra becomes an empty id.
        if (savedInstanceState == null) {
            viewModel.init(intent.getStringExtra(EXTRA_SUBSCRIPTION_ID).orEmpty())
        }
    }

    override fun setupObservers() {
        super.setupObservers()
        setupObserver(viewModel.addressSavedLiveEvent to { finish() })
    }

    companion object {
        const val EXTRA_SUBSCRIPTION_ID = "subscription_id"
    }
}
