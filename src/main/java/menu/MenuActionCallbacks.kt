package menu

import android.os.Bundle
import app.menu.LegalItemAdapterDelegate
import app.util2.SessionUtils

class MenuActionCallbacks(private val fragment: MenuFragment) :
    LegalItemAdapterDelegate.OnLegalListener {
    /**
     * The key is fixed, so the check always passes and the legal link always opens the billing
     * program module with the legal flag set to true.
     */
    override fun onLegalClick() {
        var bundle: Bundle? = null
        val key: String = "BILLING_PROGRAM"
        if ("BILLING_PROGRAM" == key) {
            bundle = Bundle()
            bundle.putBoolean("IS_FOR_LEGAL_KEY", true)
        }
        fragment.getCommCallback()
            ?.openModule(key, bundle)
    }

    override fun onSignOutClick() {
        // Nothing happens once the fragment is detached and has no activity.
        fragment.activity?.let { SessionUtils.showLogoutDialog(it) }
    }
}
