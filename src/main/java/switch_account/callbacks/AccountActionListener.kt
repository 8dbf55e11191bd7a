/*
 * Handles an action on a service account row. A row flagged as selected becomes the session
 * account and the screen closes. Any other row opens the account detail module, passing that
 * account and the fragment's full account list.
 */
package switch_account.callbacks

import android.os.Bundle
import app.events.LiveDataRegistry
import app.events.SCMEvent
import app.util2.SessionUtils
import serviceaccount.AddressListResponse
import serviceaccount.ServiceAccount

class AccountActionListener(private val fragment: ServiceAddressFragment) : ServiceAccountAdapter.AccountSelectListener {

    override fun onAccountAction(serviceAccount: ServiceAccount, isSelected : Boolean) {
        if (isSelected){
            // Steps run in this order: update the session, post the event, then navigate back.
            SessionUtils.updateAccount(serviceAccount, false)
            LiveDataRegistry.post(SCMEvent(0))
            fragment.activity?.onBackPressed()

        } else {
            val listener  = fragment.listener
            // Nothing happens when no ModuleHost is attached. With a host, accounts must be
            // non-null here or the !! throws.
            if (listener != null) fragment.run {

                val models = this.accounts!!
                val args = Bundle()
                args.putString("SERVIVE_ACCOUNT_DATA_KEY", serviceAccount.accountJson)
                val response = AddressListResponse()
                response.addresses = models
                // The list is wrapped in an AddressListResponse and turned into JSON, so it can go
                // into the Bundle as a string next to the account JSON.
                args.putString("SERVICE_ADDRESS_LIST_KEY", SessionUtils.toJson(response))
                listener.openModule("SERVICE_ACCOUNT_DETAIL", args)
            }
        }
    }
}
