/*
 * Handles the submit of the single-text edit dialog opened for a profile row and routes the
 * entered value by the row's count. The username is sent at once. The phone and email rows first
 * show a confirmation dialog from MyProfileFragment, and any other row just takes the value as its
 * subtitle locally. Action 1002 is the submit path and action 2 only closes the dialog; any other
 * action does nothing.
 */
package app.deleteprofile

import androidx.fragment.app.DialogFragment
import app.dialogs2.ConfirmDialogListener
import app.ui.ClickDispatcher
import account2.SecurityQuestionField
import review.SingleTextFieldDialogFragment

internal class ProfileEditListener(
    private val fragment: MyProfileFragment,
    private val item: SecurityQuestionField
) : SingleTextFieldDialogFragment.SingleTextFieldListener {
    override fun onFieldSubmitted(
        itemType: String,
        value: String,
        editFragment: DialogFragment,
        action: Int
    ) {
        if (action == 1002) {
            // Every branch except the local one leaves the dialog open and keeps it on the
            // fragment, since the builder was set to manual dismiss.
            fragment.dialogFragment = editFragment
            val type = item.count

                when (type) {

                    0 -> {
                        // item.subTitle still holds the current name, so it is sent as the old
                        // name and value as the new one.
                        fragment.updateUsername(item.subTitle, value)
                    }

                    2 -> {
                        val label = item.title ?: ""
                        // The update runs only from this callback, with result as the consent
                        // flag. If the fragment has no activity, the dialog is not shown and no
                        // update is sent.
                        MyProfileFragment.showPhoneConfirmation(fragment, label, object : MyProfileFragment.ResultCallback {
                            override fun onResult(result: Boolean) {
                                fragment.updateMobile(value, result)
                            }
                        })
                    }

                    3 -> {
                        val label = item.title ?: ""
                        // Counts 3 and 10 follow the same pattern for the home and work numbers.
                        MyProfileFragment.showPhoneConfirmation(fragment, label, object : MyProfileFragment.ResultCallback {
                            override fun onResult(result: Boolean) {
                                fragment.updateHomePhone(value, result)
                            }
                        })
                    }

                    10 -> {
                        val label = item.title ?: ""
                        MyProfileFragment.showPhoneConfirmation(fragment, label, object : MyProfileFragment.ResultCallback {
                            override fun onResult(result: Boolean) {
                                fragment.updateWorkPhone(value, result)
                            }
                        })
                    }

                    5 -> {
                        // The positive-button listener is built with the fragment and the entered
                        // value; this method sends nothing for email rows itself.
                        MyProfileFragment.showEmailConfirmation(
                            fragment,
                            value,
                            ConfirmDialogListener(
                                fragment,
                                value,
                                4
                            )
                        )
                    }

                    6 -> {
                        MyProfileFragment.showEmailConfirmation(
                            fragment,
                            value, ClickDispatcher(
                                fragment, value, 2
                            )
                        )
                    }

                    else -> {
                        // Rows without a server update are closed and changed only in the list.
                        // The null check skips the refresh when no adapter is attached.
                        editFragment.dismiss()
                        item.subTitle = value
                        if (fragment.binding.rcvMyAccount.adapter != null) {
                            fragment.binding.rcvMyAccount.adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            } else if (action == 2) {
                editFragment.dismiss()
            }
        }
}
