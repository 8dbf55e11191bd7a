/*
 * Two overloads share the interface's name, so call sites read like constructors, and the fragment
 * type passed picks the listener.
 */
package app.selection

import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import switch_account.callbacks.AddressTypeSelectListener

/** The address-type chooser's listener of the mailing address screen, as the dispatchers create it. */
fun ItemSelectListener(fragment: EditMailingAddressFragment): ItemSelectListener = AddressTypeSelectListener(fragment)

/** The verify-by chooser's listener of the registration screen: the picked option is applied. */
fun ItemSelectListener(fragment: com.pelnelio.scm.module.registration.view.RegistrationStep1Fragment): ItemSelectListener =
    object : ItemSelectListener {
        // Each pick calls applyVerifyOption at once; the anonymous listener keeps the fragment it
        // was given.
        override fun onItemSelected(item: ListItem) = fragment.applyVerifyOption(item)
    }
