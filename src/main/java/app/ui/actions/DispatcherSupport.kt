/*
 * Maps the names this package's dispatchers call onto what the target classes declare: method
 * forwards, read-only property views, listener setters and one dialog factory. The factory builds
 * the same argument bundle that ItemSelectionDialogFragment.Builder.show sets, so both paths must
 * use identical keys. The two listener setters then attach callbacks to the instance the factory
 * returns. Most forwards return whatever their target returns.
 */
package app.ui.actions

import app.notification.preferences.NotificationPreferenceFragment2
import app.notification.preferences.UsageAlertFragment

// The members of other classes under the names the dispatchers of this package call them by.

fun UsageAlertFragment.updateUsageAlert() = saveUsageSettings()

/**
 * Saving the notification preferences runs the fragment's submitChanges.
 */
fun NotificationPreferenceFragment2.saveNotificationPref() = submitChanges()

/**
 * A selection dialog with its arguments set, as ItemSelectionDialogFragment.Builder.show sets them:
 * page title, button title, options, initially selected items, multi-choice flag, navigation
 * button style, search flag and search hint.
 */
fun app.selection.ItemSelectionDialogFragment.Companion.newInstance(
    pageTitle: String,
    buttonTitle: String,
    optionItems: ArrayList<app.selection.ListItem>,
    selectedItems: ArrayList<app.selection.ListItem>,
    multiChoice: Boolean,
    navStyle: Int,
    enableSearch: Boolean,
    searchHint: String
): app.selection.ItemSelectionDialogFragment = app.selection.ItemSelectionDialogFragment(null).apply {
    // The fragment is constructed with null, and everything else travels in this bundle. Android
    // hands the bundle back as the arguments when it recreates the fragment, so the options
    // survive recreation.
    arguments = android.os.Bundle().apply {
        // Each key string must match the one the fragment reads back, character for character.
        putString("extra_page_title", pageTitle)
        putString("extra_button_title", buttonTitle)
        // Both lists are stored as parcelable array lists, so ListItem must be Parcelable.
        putParcelableArrayList("extra_option_items", optionItems)
        putParcelableArrayList("extra_selected_items", selectedItems)
        putBoolean("extra_is_multi_choice", multiChoice)
        putInt("extra_nav_button_style", navStyle)
        // The search hint is stored even when enableSearch is false.
        putBoolean("extra_enable_search", enableSearch)
        putString("extra_search_hint", searchHint)
    }
}

/**
 * Stores the listener in the fragment's singleChoiceListener field; passing null clears it.
 */
fun app.selection.ItemSelectionDialogFragment.setItemSingleSelectListener(listener: app.selection.ItemSelectListener?) {
    singleChoiceListener = listener
}

/**
 * Works the same way for cancelListener: passing null removes any listener set earlier.
 */
fun app.selection.ItemSelectionDialogFragment.setCancelClickListener(listener: app.selection.CancelListener?) {
    cancelListener = listener
}

/** The report-outage locate button: the device location settings are checked, then the location read. */
fun app.callback.GeoAddressLocator.requestLocation(callback: app.callback.GeoAddressLocator.LocationStatusCallback) =
    checkLocationSettings2(callback)

/** The drawer's state, which holds its button listener. */
val app.installment.ui.DrawerFragment.drawerState: app.installment.ui.DrawerFragment.DrawerState? get() = callbackHolder

/** The companion's constant under the name the drawer button branch reads. */
val app.installment.ui.DrawerFragment.Companion.actionCode: Int get() = DEFAULT_VALUE

/** The companion's constant under the name the notification preference branch reads. */
val NotificationPreferenceFragment2.Companion.DEFAULT_INDEX: Int get() = DEFAULT_VALUE

/** The channels as last saved (EMAIL_KEY, TEXT_KEY, CALL_KEY), compared with the boxes now checked. */
val NotificationPreferenceFragment2.checkedState: LinkedHashMap<String, Boolean> get() = selectedChannels

/** The payment date dialog's "no date" value (0), which its own companion keeps private. */
val app.observers.PaymentDateDialogFragment.Companion.DEFAULT_VALUE: Int get() = 0

/** The consent alert: a message with a title, an agree button and a disagree button that only closes it. */
fun app.util2.ScmAlertDialog.Companion.show2(
    message: String?,
    activity: android.app.Activity,
    title: String,
    positiveButtonText: CharSequence?,
    positiveClickListener: android.view.View.OnClickListener?,
    negativeButtonText: CharSequence?
) = showDialog(
    message = message,
    activity = activity,
    title = title,
    positiveText = positiveButtonText,
    positiveListener = positiveClickListener,
    negativeText = negativeButtonText
)

/** The request code of the picker's camera permission request. */
val com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity.Companion.requestCode: Int get() = REQUEST_CAMERA_PERMISSION

/** The date chosen on the extension date page, reported to its listener. */
fun app.installment.ui.ExtensionDateFragment.ExtensionDateListener.onDateSelected(selectedDate: java.util.Date?) =
    onDateSelected(selectedDate!!)

/** The extension date page is done (its Next button): the host moves on to the review step. */
fun app.callback.ActionHandler.onClose() = goNext()

/** The drawer button's press, reported as the drawer's result. */
fun app.installment.ui.DrawerFragment.DrawerListener.onAction(buttonPressed: Int, cardFragment: app.installment.ui.DrawerFragment) =
    onResult(buttonPressed, cardFragment)
