/*
 * Turns a view click into one of many screen-specific actions, chosen by the integer type fixed at
 * construction, with target being the object that owns that action. onClick casts target to the
 * class its branch expects, so type and target must be paired correctly or the cast throws
 * ClassCastException. Some branches only call a method or set a property on the target. Others
 * build and show UI: item-selection dialogs, a popup menu, a date picker or a bottom sheet, or
 * they validate a text field before saving it. Any type outside 0 through 17 falls to the
 * mailing-address branch.
 */
package app.ui.click

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import app.datepicker.AddressFormFragment
import app.datepicker.DateSelectionListener
import app.datepicker.SuccessDialogFragment
import app.dialogs.ServiceDialogs
import app.electricvehicle.MenuItemListener
import app.electricvehicle.VehicleDetailFragment
import app.flags.ServiceState
import app.inviteuser.UserRoleFragment
import app.installment.ui.ExtensionSelectionFragment
import app.selection.ItemSelectListener
import app.messages.MessagingFragment
import app.notification.preferences.ProgressFragment
import app.observers.PayBillStepOneFragment
import app.selection.ItemSelectionDialogFragment
import app.selection.ListItem
import app.selection.TextOptionItem
import app.settings2.AppSettingsFragment
import app.startservice.ServiceAddressOptionListener
import app.account4.ContractRecord
import app.smarthome.ui.ThermostatClickListener as ThermostatSelectListener
import app.ui.chooser.ThermostatOptions
import app.usage.PeakUsageFragment
import app.util2.DateUtils
import app.util2.SessionUtils
import app.util2.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textview.MaterialTextView
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.scm.module.payment_method.view.ChoosePaymentMethodFragment
import com.pelnelio.scm.module.registration.view.TfaSendVerificationCodeFragment
import com.pelnelio.scm.module.service.startservice.view.ServiceDateFragment
import com.pelnelio.scm.module.smart_home.view.AddThermostatFragment
import com.pelnelio.scm.module.switch_account.view.EditMailingAddressFragment
import com.pelnelio.sdgeemr.R
import app.callbacks.FirstNoOpTask as AddressCancelListener
import imageloader.ImageLoader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import maintenance.MaintenanceDialogFragment
import review.SingleTextFieldDialogFragment as ContactInfoFragment
import review.SingleTextFieldDialogFragment.FieldType as ContactType
import ui.menu.MenuItem
import ui.menu.PopupMenu

/**
 * Both properties are read-only and set once, so one instance always runs the same branch; a
 * differently paired target and type needs a new listener.
 */
class ActionClickListener(val target: Any, val type: Int) : View.OnClickListener {

    /**
     * Each numbered branch shadows the target property with a typed local of the same name, so the
     * code inside a branch sees only the cast object.
     */
    override fun onClick(view: View) {
        when (type) {
            2 -> {
                val target = target as PayBillStepOneFragment
                // Setting step to 0 hands the reset to the fragment's own step handling; nothing
                // else happens on this click.
                target.step = 0
            }
            12 -> {
                val target = target as TfaSendVerificationCodeFragment
                target.sendVerificationCode()
            }
            17 -> {
                val target = target as AddThermostatFragment
                // The thermostat listener wraps the fragment, so the choice made in the dialog
                // goes back to this AddThermostatFragment.
                val listener = ThermostatSelectListener(target)
                val okText = SessionUtils.Helpers.getStringRes(R.string.ML_DONE)
                val selectedItems: ArrayList<ListItem?> = ArrayList()
                val optionItems: ArrayList<ListItem?> = ArrayList()

                val next = SessionUtils.Helpers.getStringRes(R.string.ML_UserRegistration_Btn_Next)
                // The !! makes the click throw NullPointerException if the room options have not
                // been loaded yet.
                val title = ThermostatOptions.roomOptions!!
                val selecteditem = target.deviceDetail?.selectedThermostat
                val cancelListener = ImageLoader ()
                // Only a non-null current thermostat is preselected; otherwise the dialog opens
                // with an empty selection list.
                if (selecteditem != null) {
                    selectedItems.add(selecteditem)
                }

                val fragmentManager = target.requireActivity().supportFragmentManager
                // The dialog is configured only through the bundle keys below plus the listener
                // fields, which are set before show so they are in place once it is displayed.
                val dialog = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                bundle.putString("extra_page_title", "Select Area")
                bundle.putString("extra_button_title", next)
                bundle.putParcelableArrayList("extra_option_items", title)
                bundle.putParcelableArrayList("extra_selected_items", selectedItems)
                // Single choice, nav button style 1 and no search, with an empty search hint; the
                // mailing-address branch at the end passes the same settings.
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                dialog.arguments = bundle
                dialog.listener = listener
                dialog.cancelListener = cancelListener

                dialog.show(
                    fragmentManager,
                    "ItemSelectionDialogFragment"
                )
            }
            5 -> {
                val target = target as UserRoleFragment
                // RESULT_CANCELED is returned with an empty Intent, so the caller gets no extras
                // from this exit.
                target.finishWithResult(Activity.RESULT_CANCELED,  Intent())
            }

            3 -> {
                val target = target as ContactInfoFragment
                val textLayout = target.inputField

                // Any earlier error is cleared first, so a value that now passes leaves no stale
                // message on the field.
                textLayout?.layout?.error = null

                // When validation is off, every check below is skipped and the raw filtered text
                // is saved as is.
                if (target.isValidationEnabled) {
                    val value = textLayout?.filteredText ?: ""
                    // The empty branch lets a blank home or work phone through to the save step,
                    // while a blank value of any other contact type stops at the required-field
                    // error.
                    if (ViewUtils.isBlankText(value) && (target.contactType ==ContactType.HOME_PHONE || target.contactType ==ContactType.WORK_PHONE)) {
                    } else if (ViewUtils.isBlankText(value)) {
                        // Check if the text is empty - Display Error
                        textLayout?.layout?.error = target.requiredMessage
                        return
                    } else {
                        // Format checks run only when a format error message is set; with an empty
                        // message, email and phone text is saved without a pattern check.
                        if (target.formatErrorMessage.isNotEmpty()) {
                            var matches = true
                            when (target.contactType) {
                                ContactType.EMAIL, ContactType.SECONDARY_EMAIL -> {
                                    // The text must have a local part of 1 to 256 allowed
                                    // characters, an @, a first label starting with a letter or
                                    // digit, and at least one dot-label after it; a value with no
                                    // dot after the @ does not match.
                                    val regex =
                                        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                                                "\\@" +
                                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                                                "(" +
                                                "\\." +
                                                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                                                ")+"
                                    // matches() tests the whole value, so extra characters before
                                    // or after a valid address make it fail.
                                    matches =
                                        Pattern.compile(regex).matcher(value).matches()
                                }

                                ContactType.PHONE, ContactType.HOME_PHONE, ContactType.WORK_PHONE -> {
                                    // Only the length is checked, not the characters: a
                                    // 9-character value fails and any 10-character value passes.
                                    matches = value.length == 10
                                }

                                else -> matches = true
                            }

                            if (!matches) {
                                // Invalid email or phone number format
                                textLayout?.layout?.error = target.formatErrorMessage
                                return
                            }
                        }
                        // Bounds are inclusive; with minLength 3 and maxLength 10, a 2-character
                        // value gets the too-short message, 3 to 10 characters pass and 11 gets
                        // the too-long message.
                        if (target.hasLengthRule) {
                            if (value.length < target.minLength) {
                                // Check minimum length
                                textLayout?.layout?.error = target.tooShortMessage
                                return
                            } else if(value.length > target.maxLength) {
                                // Check maximum length
                                textLayout?.layout?.error = target.tooLongMessage
                                return
                            }
                        }
                    }
                }

                // The listener receives both the earlier currentValue and the freshly filtered
                // text, and the fixed 1 as its last argument.
                target.saveListener?.onSave(target.currentValue, textLayout?.filteredText ?: "", target, 1)
                if(target.closeOnSave) {
                    // With closeOnSave off the dialog stays open after saving, so the caller is
                    // left to close it.
                    target.closeDialog()
                }
            }
            6 -> {
                val target = target as PeakUsageFragment
                target.infoIconClick.infoIconClick(view)
            }
            1 -> {
                val target = target as AppSettingsFragment
                // This click only clears the touch ID flag on the settings fragment.
                target.isTouchIdEnabled = false
            }
            7 -> {
                val target = target as MaintenanceDialogFragment
                // The dialog is dismissed before onRetry runs, so the retry starts with the
                // maintenance dialog already closing.
                target.dismiss()
                target.maintenanceListener?.onRetry()
            }
            4 -> {
                val target = target as VehicleDetailFragment
                val items = ArrayList<MenuItem?>()
                // Builds five entries with ids "1" to "5" and labels "Menu Item 1" to "Menu Item
                // 5", all sharing one icon string.
                for (i in 1..5) {
                    items.add(MenuItem(i.toString(), "Menu Item $i", SessionUtils.Helpers.getStringResource(R.string.scm_home_icon)))
                }

                val popupMenu = PopupMenu(view.context, view)
                popupMenu.popupWindow.title = "Energy Consumption"
                popupMenu.setItems(items)
                // Clicks on a menu entry are sent to a MenuItemListener built around the vehicle
                // detail fragment.
                popupMenu.onItemClickListener = MenuItemListener(target)
                popupMenu.show()

            }
            16 -> {
                val fragment = target as ServiceDateFragment
                // Without a record the click only shows a message and neither stores the date nor
                // moves on.
                if (fragment.record == null) {
                    fragment.showMessage("No Record Found.")
                } else {
                    // moduleId is compared ignoring case, so "start_service" and "START_SERVICE"
                    // take the same path.
                    if (fragment.moduleId.equals("START_SERVICE", true)){
                        fragment.serviceRequestHolder?.getData()?.date =fragment.selectedValue

                    } else if (fragment.moduleId.equals("STOP_SERVICE", true)) {
                        fragment.stopServiceViewModel?.getData()?.serviceValue=fragment.selectedValue

                    } else if (fragment.moduleId.equals("TRANSFER_SERVICE", true)) {

                        // For a transfer, the selected value goes to a ServiceState when no
                        // registration is needed and to a ContractRecord otherwise; an adapter
                        // payload of another type makes these casts throw.
                        if (!fragment.requiresRegistration) {
                            val state =  fragment.accountAdapter?.getData()?.recyclerList as ServiceState?
                            state?.date = fragment.selectedValue
                        } else {
                            val record = fragment.accountAdapter?.getData()?.button as ContractRecord?
                            record?.serviceValue = fragment.selectedValue
                        }
                    }

                    // Once the value is stored, stop-service asks for a mailing address, while
                    // start and transfer either proceed or reopen the start-service module; any
                    // other moduleId stores nothing and goes nowhere.
                    if (fragment.moduleId.equals("STOP_SERVICE", true)) {
                        val activity = fragment.activity
                        // The address dialog needs the hosting activity, so a fragment that is no
                        // longer attached skips it; a missing account number is passed as an empty
                        // string.
                        if (activity != null) {
                            ServiceDialogs.showMailingAddressDialog(activity,
                                fragment.childFragmentManager,
                                    fragment.stopServiceViewModel?.getData()?.accountInfo?.accountNumber ?: "",
                                ServiceAddressOptionListener(fragment)
                            )
                        }

                    } else if (fragment.moduleId.equals("START_SERVICE", true)
                        || fragment.moduleId.equals("TRANSFER_SERVICE", true)
                    ) {
                        // A transfer that needs registration reopens the start-service module and
                        // passes its own moduleId under SEARCH_ADDRESS_FOR_KEY so that flow knows
                        // where it came from.
                        if (fragment.moduleId.equals("TRANSFER_SERVICE", true) && fragment.requiresRegistration) {
                            val host = fragment.getCommCallback()
                            if (host != null) {
                                val bundle = Bundle()
                                bundle.putString("SEARCH_ADDRESS_FOR_KEY", fragment.moduleId)
                                host.openModule("START_SERVICE", bundle)
                            }

                        }else {
                            // Start service, and transfer without registration, continue in the
                            // fragment itself.
                            fragment.proceed()
                        }
                    }
                }
            }
            15 -> {
                val activity =  target as FragmentActivity
                // For this type the target is an activity, not a fragment, and it is handed on to
                // open the login screen.
                SessionUtils.Helpers.openLoginWithPinningExpired(activity)
            }
            14 -> {
                val target = target as SuccessDialogFragment
                // The fixed 1 is the action code passed with the dialog itself to the content's
                // listener; when content or listener is null nothing happens.
                target.content?.listener?.onAction(1, target)
            }
            13 -> {
                var types: ArrayList<Date?>
                val target = target as AddressFormFragment
                val endDate = Calendar.getInstance()
                // The selectable range ends 44 days after the current moment, so if today is day
                // 10 of the year the last date offered is day 54.
                endDate.add(Calendar.DAY_OF_YEAR, 44)

                // The picker's callback goes through a DateSelectionListener wrapping the form,
                // and the navigator's stored appointmentDate, if any, is preselected.
                DateUtils.showDatePickerWithDates(
                    target.childFragmentManager,
                    DateSelectionListener(target),
                    startDate = DateUtils.getCurrentDate(),
                    endDate = endDate.time,
                    selectedDate = target.navigator?.getData()?.appointmentDate,
                    dates =target.appointmentSlots?.takeIf { it.size > 0 }?.let {
                        // Each slot's dateString is parsed as yyyy-MM-dd in the default locale,
                        // and a null parse result is replaced by the current date; a null or empty
                        // slot list passes null for dates.
                        types = ArrayList()
                        for (slot in it) {
                            types.add(
                                SimpleDateFormat(
                                    "yyyy-MM-dd",
                                    Locale.getDefault()
                                )
                                    .parse(slot.dateString) ?: Date()
                            )
                        }
                        types
                    },
                    isRange = false
                )
            }
            11 -> {
                val target = target as ChoosePaymentMethodFragment
                 // Managing accounts resets the session; otherwise the listener is called only
                 // when a payment method is selected, so with none the click does nothing.
                 if (target.manageAccount) {
                    target.listener?.onSessionReset()
                 } else {
                     val paymentTypes = target.selectedPaymentMethod
                    if (paymentTypes != null) {
                        target.listener?.onSessionChanged(paymentTypes) }
                 }
            }
            10 -> {
                val target = target as ExtensionSelectionFragment
                // Without a selected extension the user sees the localized error and the callback
                // is not called.
                if (target.selectedOption == null) {
                    target.showMessage(SessionUtils.Helpers.getStringRes(R.string.ML_SELECT_PAYMENT_EXTENSION_ERROR))
                } else {
                    target.callback?.handle()
                }
            }
            9 -> {
                val target = target as ProgressFragment
                // The fragment passes itself so the listener can tell which progress screen was
                // dismissed.
                target.listener?.onDismiss(target)
            }
            8 -> {
                val target = target as MessagingFragment
                // Reloads the message list on the messaging fragment; nothing else happens on this
                // click.
                target.refreshMessages()
            }
            0 -> {
                val activity = target as MediaPickerActivity
                val bottomSheetDialog = BottomSheetDialog(
                    activity,
                    R.style.BottomSheetAlertDialog
                )

                // The layout is inflated with no parent, so any layout params in its root are not
                // applied until it is given to the dialog.
                val layout = activity.layoutInflater
                    .inflate(
                        R.layout.parital_access_bottomsheet_dialog, null,
                        false
                    )

                // Every view the layout requires has to be present
                fun <T : View> requireView(id: Int): T =
                    ViewBindings.findChildViewById<T>(layout, id)
                        ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))

                // Views that are checked but not kept only have to exist; only clSettings and
                // rlSelectMore are stored, because they get click handlers.
                requireView<Barrier>(R.id.barrierSettings)
                val clSettings: ConstraintLayout = requireView(R.id.clSettings)
                requireView<AppCompatImageView>(R.id.ivHandler)
                requireView<AppCompatImageView>(R.id.ivPhotos)
                requireView<AppCompatImageView>(R.id.ivSettings)
                val rlSelectMore: RelativeLayout = requireView(R.id.rlSelectMore)
                requireView<MaterialTextView>(R.id.tvSelectMore)
                requireView<MaterialTextView>(R.id.tvSettings)
                requireView<MaterialTextView>(R.id.tvSettingsInfo)

                bottomSheetDialog.setContentView(layout)

                val topRightCorner = activity.resources.getDimension(R.dimen.imagepicker_padding_large)
                val topLeftCorner = activity.resources.getDimension(R.dimen.imagepicker_padding_large)
                val shapeAppearanceModelBuilder = ShapeAppearanceModel().toBuilder()


                // The sheet is filled with the dark card background color from the app's color
                // resources.
                var backgroundColor = ContextCompat.getColor(activity, R.color.cardview_dark_background)


                // Float.MIN_VALUE is the smallest positive float, so a corner is rounded only for
                // a positive dimension; a dimension of 0 leaves that corner square.
                if (topLeftCorner > Float.MIN_VALUE) {
                    shapeAppearanceModelBuilder.setTopLeftCorner(
                        CornerFamily.ROUNDED,
                        topLeftCorner
                    )
                }
                if (topRightCorner > Float.MIN_VALUE) {
                    shapeAppearanceModelBuilder.setTopRightCorner(
                        CornerFamily.ROUNDED,
                        topRightCorner
                    )
                }
                val shapeDrawable =  MaterialShapeDrawable(shapeAppearanceModelBuilder.build())
                shapeDrawable.setFillColor(ColorStateList.valueOf(backgroundColor))

                // The layout root must be a CardView or this cast throws; its elevation is set to
                // 0 and its background swapped for the shape drawable with the rounded top
                // corners.
                val card = layout as CardView
                card.cardElevation = 0f
                card.background = shapeDrawable
                card.invalidate()

                // Both actions close the sheet first and then call into the media picker activity,
                // either to open app settings or to check storage access.
                clSettings.setOnClickListener {
                    bottomSheetDialog.dismiss()
                    activity.openAppSettings()
                }

                rlSelectMore.setOnClickListener {
                    bottomSheetDialog.dismiss()
                    activity.hasStorageAccess()
                }
                bottomSheetDialog.show()
            }
            else -> {
                // Reached for every type outside 0 through 17, so target must then be an
                // EditMailingAddressFragment.
                val target =  target as EditMailingAddressFragment
                val listener = ItemSelectListener (target)
                val okText = SessionUtils.Helpers.getStringRes(R.string.ML_DONE)
                val selectedItems: ArrayList<ListItem?> = ArrayList()
                val optionItems: ArrayList<ListItem?> = ArrayList()
                val title = target.getLocalizedString(R.string.ML_ADDRESS_TYPE)
                val next = SessionUtils.Helpers.getStringRes(R.string.ML_SELECT)
                // The address type list is cast to ArrayList, so any other list type throws here
                // before the dialog is built.
                val title1 = target.addressTypeList as ArrayList<TextOptionItem>
                val selecteditem = target.selectedAddressTypeOption
                // The cancel listener is a fresh instance built for each dialog and kept by it,
                // and nothing further is passed to it here.
                val cancelListener = AddressCancelListener()
                if (selecteditem != null) {
                    selectedItems.add(selecteditem)
                }

                val fragmentManager = target.requireActivity().supportFragmentManager
                val dialog = ItemSelectionDialogFragment(null)
                val bundle = Bundle()
                // Unlike the thermostat branch, the page title comes from a localized string taken
                // from the fragment, and the button reads the select text.
                bundle.putString("extra_page_title", title)
                bundle.putString("extra_button_title", next)
                bundle.putParcelableArrayList("extra_option_items", title1)
                bundle.putParcelableArrayList("extra_selected_items", selectedItems)
                bundle.putBoolean("extra_is_multi_choice", false)
                bundle.putInt("extra_nav_button_style", 1)
                bundle.putBoolean("extra_enable_search", false)
                bundle.putString("extra_search_hint", "")
                dialog.arguments = bundle
                dialog.listener = listener
                // Both listeners are set on the dialog before show, and the ItemSelectListener
                // wraps the fragment so the chosen address type goes back to it.
                dialog.cancelListener = cancelListener
                dialog.show(
                    fragmentManager,
                    "ItemSelectionDialogFragment"
                )
            }
        }
    }
}
