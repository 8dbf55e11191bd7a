/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The constructor
 * pairs a target object with an integer code, and onClick casts the target to the type that code
 * expects and runs that screen's action: updating bottom navigation selection, opening pickers and
 * dialogs, checking dates before downloading or navigating, or stepping a usage period. The code
 * and target must match, because each branch casts without checking and a mismatch throws
 * ClassCastException. Codes 0 to 5 and 7 to 15 have their own branches, and any other value,
 * including 6 and negatives, goes to the usage-history branch.
 */
package app.listeners

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.list.AttachmentAdapter
import app.bill.chart.NewBillingAdapterDelegate
import app.click.ActionClickListener
import app.click.ActivityClickListener
import app.datepicker.AddressFormFragment
import app.selection.ItemSelectionDialogFragment
import app.greenbutton.download.GreenButtonDownloadFragment
import app.installment.ui.InstallmentReviewFragment
import app.messages.MessageDetailFragment
import app.messages.NewMessageFragment
import app.ixvevia.AddressData
import app.notification.preferences.QuietHourFragment
import app.observers.EnrollAutoPayStepOneFragment
import app.observers.PaymentAmountDialogFragment
import app.paperless.EnrollStepOneFragment
import app.registration.RegistrationStep3Fragment
import app.sample.SampleMedia
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import app.ui.actions.ClickDispatcher
import app.util2.SessionUtils.Helpers as ResourceStrings
import app.util2.ScmAlertDialog
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.bottomnavigation.SCMBottomNavigationView
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import site.access.VerifyEmailFragment
import usage.chart2.UsageHistoryFragment
import java.util.Calendar
import java.util.Locale

/**
 * Click listener shared by several screens: [kind] selects the handler and
 * [target] is the object that handler works on.
 */
class DispatchingClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    /**
     * Only code 0 reads v. Every other branch ignores it, so those branches also work with a null
     * view.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // A bottom navigation item was tapped; the view's tag is the item id
                val self = target as SCMBottomNavigationView
                // Here v must be non-null or v!! throws. The tag is the key into both itemsById
                // and viewsById.
                val itemId = v!!.tag
                // A tag that is not a registered item id makes the tap do nothing at all.
                if (self.itemsById.containsKey(itemId)) {
                    val menuItem = self.itemsById[itemId]
                    // With no listener set, every tap on a known item is accepted as the new
                    // selection. With a listener, its return value decides instead.
                    var selectionChanged = true
                    if (self.itemSelectionListener != null) {
                        val selectedItem = self.selectedItem
                        // Reselection is reported only when the tapped id is already selected and
                        // has a view. Otherwise onItemSelected is called.
                        if (selectedItem != null && menuItem != null && selectedItem.itemId == itemId &&
                            self.viewsById.containsKey(itemId)) {
                            selectionChanged = self.itemSelectionListener!!.onItemReselected(menuItem)
                        } else if (menuItem != null) {
                            selectionChanged = self.itemSelectionListener!!.onItemSelected(menuItem)
                        }
                    }
                    // When selection moves to a different item, the old view is checked with the
                    // inverse of selectionChanged and the new view with selectionChanged itself.
                    // So a listener that returns false leaves the old item checked and the new one
                    // unchecked.
                    val previouslySelectedItem = self.selectedItem
                    if (previouslySelectedItem != null && menuItem != null &&
                        previouslySelectedItem.itemId != menuItem.itemId) {
                        val previousTappedViewPair = self.viewsById[self.selectedItem!!.itemId]
                        previousTappedViewPair?.setChecked(!selectionChanged)
                        val newTappedViewPair = self.viewsById[menuItem.itemId]
                        newTappedViewPair?.setChecked(selectionChanged)
                    }
                    if (selectionChanged) {
                        // With no earlier selection, the block above was skipped, so the first
                        // accepted tap checks its view here.
                        if (self.selectedItem == null) {
                            val tappedViewPair = self.viewsById[menuItem?.itemId]
                            tappedViewPair?.setChecked(true)
                        }
                        self.selectedItem = menuItem
                        menuItem.toString()
                        GlobalAccess.instance!!
                    }
                }
            }

            1 -> {
                // Opens the payment date picker
                val self = target as EnrollAutoPayStepOneFragment
                val builder = ItemSelectionDialogFragment.Builder()
                builder.setTitle(ResourceStrings.getStringRes(R.string.ML_PAYMENT_DATE))
                builder.setOptions(self.dateOptions, self.itemListener, self.selectedDate)
                // Showing on childFragmentManager ties the dialog to this fragment rather than to
                // the activity.
                builder.show(self.childFragmentManager)
            }

            2 -> {
                val self = target as PaymentAmountDialogFragment
                // If type 1 is already selected, tapping again skips updateSelection.
                if (self.selectedAmountType != 1) {
                    self.selectedAmountType = 1
                    self.updateSelection()
                }
            }

            3 -> {
                val self = target as EnrollStepOneFragment
                // Without a navigation listener the tap has no effect.
                self.navigationListener?.handle()
            }

            4 -> {
                // Downloads usage data unless the "to" date lies before the "from" date
                val self = target as GreenButtonDownloadFragment
                // Both dates are cut to day precision in a fixed locale, so two times on the same
                // calendar day give equal strings.
                val simpleDf = java.text.SimpleDateFormat("MM/dd/yyyy", Locale.US)
                val fromDateString = simpleDf.format(self.fromDate)
                val toDateString = simpleDf.format(self.toDate)
                var isFlag = true
                // A range within one day is always accepted. For example, a "from" at 18:00 and a
                // "to" at 09:00 on the same day format alike, so the download runs even though
                // toDate is earlier. Only across different days does an earlier "to" show the
                // error and skip the download.
                if (!fromDateString.equals(toDateString, true)) {
                    if (self.toDate.compareTo(self.fromDate) < 0) {
                        isFlag = false
                        self.showMessage(self.getLocalizedString(R.string.ML_FROM_CANNOT_GREATER_TO_DATE))
                    }
                }
                if (isFlag) {
                    self.downloadUsageData()
                }
            }

            5 -> {
                // Forwards the click to the linked view
                val self = target as NewBillingAdapterDelegate.NewModuleViews
                // performClick runs whatever listener billLayout has. A null billLayout makes the
                // tap do nothing.
                self.billLayout?.performClick()
            }

            7 -> {
                // Asks for confirmation before deleting the selected messages
                val self = target as MessageDetailFragment
                // Messages already in the trash get the delete-forever wording, and all others get
                // the general confirmation.
                val messageStringId = if (self.inTrash) R.string.ML_DELETE_FOREVER else R.string.ML_SELECTED_MESSAGE_DELETE_CONFIRMATION
                val strReplacePrimary = ResourceStrings.getStringRes(messageStringId)
                val activity = self.activity
                // A fragment that is not attached has no activity, so no dialog appears.
                if (activity != null) {
                    ScmAlertDialog.showDialog(
                        strReplacePrimary,
                        activity,
                        "",
                        positiveText = ResourceStrings.getStringRes(R.string.ML_Confirm),
                        positiveListener = ActivityClickListener(self, 9),
                        negativeText = ResourceStrings.getStringRes(R.string.ML_CANCEL),
                        negativeListener = ActionClickListener(self, 9),
                        dismissListener = ClickDispatcher(self, 10)
                    )
                }
            }

            8 -> {
                // Opens the media picker, creating the attachment list's adapter on first use
                val self = target as NewMessageFragment
                // The adapter is built only on the first tap. Later taps reuse it and only
                // relaunch the picker.
                if (self.attachmentAdapter == null) {
                    self.binding.attachmentList?.let {
                        recyclerView ->
                        val linearLayoutManager = LinearLayoutManager(recyclerView.context)
                        recyclerView.layoutManager = linearLayoutManager
                    }
                    self.attachmentAdapter = AttachmentAdapter(
                        self.attachments,
                        self.viewModel
                    )
                    self.binding.attachmentList?.adapter = self.attachmentAdapter
                }
                // The picked images come back as rows in NewMessageFragment.onActivityResult.
                self.startActivityForResult(Intent(self.requireContext(), MediaPickerActivity::class.java), NewMessageFragment.REQUEST_MEDIA_PICKER)
            }

            9 -> {
                val self = target as QuietHourFragment
                // The listener receives the fragment itself, so it can read the fragment's state.
                self.listener?.onQuietHourChanged(self)
            }

            10 -> {
                val self = target as InstallmentReviewFragment
                self.refreshReviewList()
            }

            11 -> {
                // Shows the username rules
                val self = target as RegistrationStep3Fragment
                self.showMessage(self.getLocalizedString(R.string.ML_USERNAME_CRITERIA))
            }

            12 -> {
                val self = target as FragmentActivity
                self.finish()
            }

            13 -> {
                // Validates the chosen appointment date and time slot, then opens the appointment details
                val self = target as AddressFormFragment
                // An empty time box means no date was chosen, which the else branch reports.
                if (self.binding.appointmentTimeBox.text != "") {
                    // At least one of the four slot views must be selected. Otherwise the error is
                    // shown and nothing in navigator data changes.
                    if (!(self.binding.emTime.isSelected || self.binding.pmTime.isSelected ||
                            self.binding.amTime.isSelected || self.binding.adTime.isSelected)) {
                        self.showMessage(self.getLocalizedString(R.string.ML_APPOINTMENT_TIME_ERROR))
                        return
                    }
                    // This creates an address holder for the type, date and value written below.
                    // If navigator or data is null, the safe calls skip every write.
                    if (self.navigator?.data?.address == null) {
                        self.navigator?.data?.address = AddressData()
                    }
                    // The slots are checked in the order EM, AM, PM, AD, so if several are
                    // selected, the first one in that order sets type and time.
                    if (self.binding.emTime.isSelected) {
                        self.navigator?.data?.address?.type = "EM"
                        self.navigator?.data?.time = self.binding.emText.text.toString()
                    } else if (self.binding.amTime.isSelected) {
                        self.navigator?.data?.address?.type = "AM"
                        self.navigator?.data?.time = self.binding.amText.text.toString()
                    } else if (self.binding.pmTime.isSelected) {
                        self.navigator?.data?.address?.type = "PM"
                        self.navigator?.data?.time = self.binding.pmText.text.toString()
                    } else if (self.binding.adTime.isSelected) {
                        self.navigator?.data?.address?.type = "AD"
                        self.navigator?.data?.time = self.binding.adText.text.toString()
                    }
                    // Visits every dateList entry. The !! throws if dateList or its items are
                    // null.
                    var i = 0
                    while (i < self.dateList?.items!!.size) {
                        val text: CharSequence = self.binding.appointmentTimeBox.text
                        var date = self.dateList?.items!![i].date
                        val simpleDateFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                        var tempString: java.util.Date? = null
                        // If parsing fails, tempString stays null, tempString!! throws inside the
                        // next try, and date keeps its raw text, which then cannot equal the box
                        // text.
                        try {
                            tempString = simpleDateFormat.parse(date)
                        } catch (e: java.text.ParseException) {
                            // Do nothing
                        }
                        // Reformatting to the "MMM dd, yyyy" pattern lets the item's date be
                        // compared with the text shown in the time box.
                        val sdf = java.text.SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                        try {
                            date = sdf.format(tempString!!)
                        } catch (e: Exception) {
                            // Do nothing
                        }
                        // An item matches only when both its shown date and its slot type agree.
                        // Each match overwrites date and value, so the last match in the list
                        // wins.
                        if (text == date &&
                            self.navigator?.data?.address?.type.equals(self.dateList?.items!![i].type)) {
                            // The stored date is the item's raw string, not the reformatted one.
                            self.navigator?.data?.address?.date = self.dateList?.items!![i].date
                            self.navigator?.data?.address?.value = self.dateList?.items!![i].value
                        }
                        i++
                    }
                    // Navigation happens even when no item matched, and then address keeps its
                    // earlier date and value.
                    self.getCommCallback()?.openModule("APPOINTMENT_DETAIL", null)
                } else {
                    self.showMessage(self.getLocalizedString(R.string.ML_APPOINTMENT_DATE_ERROR))
                }
            }

            14 -> {
                val self = target as VerifyEmailFragment
                self.listener?.navigate("REVIEW_PYD", null)
            }

            15 -> {
                val self = target as EditMailingAddressFragment
                self.showItemSelectionDialog()
            }

            else -> {
                // Moves the usage period forward by one step of the current unit
                val self = target as UsageHistoryFragment
                // "H" and "Mi" step one day and "D" steps seven. Any other value steps zero, so
                // the date stays the same but the data is still reloaded.
                val interval = when (self.selectedDuration) {
                    "H", "Mi" -> 1
                    "D" -> 7
                    else -> 0
                }
                // Calendar.add on DATE carries over into month and year. For example, with "D", a
                // billDate on the 28th of a 30-day month moves to the 5th of the next month.
                val newDate = Calendar.getInstance()
                newDate.time = self.billDate
                newDate.add(Calendar.DATE, interval)
                self.billDate = newDate.time
                self.loadUsageData(false)
            }
        }
    }
}
