/*
 * Routes one click to one of eight behaviours chosen by when0, treating view0 and view1 as a
 * mode-specific pair of types. Mode 0 closes a sheet and opens this app's system details settings.
 * Mode 1 closes an alert dialog unless it is set to stay open, then runs its negative listener.
 * Mode 2 toggles password visibility on a text field and keeps its end icon in step. Mode 3 starts
 * autopay enrollment only for a matching error tag. Modes 4 to 6 forward an item to a callback,
 * and every other value closes the profile dialog and reloads user details.
 */
package app.ui.click

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import app.api2.ErrorResponse
import app.billing.ProgramAdapter
import app.bill.chart.SmartHomeAdapterDelegate
import app.deleteprofile.MyProfileFragment
import links.MenuItem
import app.observers.EnrollAutoPayFragment
import app.ui.bindings.PasswordMaskTransformation
import app.ui.chooser.ThermostatOptions
import app.util2.ScmAlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import guestuser.delegates.GuestUserItemAdapterDelegate
import textinput.TextFieldBuilder

// Shared click listener; when0 selects which action runs on the two captured objects.
class MultiClickListener(val view0: Any?, val view1: Any, val when0: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
            // Values outside 0 to 6, including negatives, fall to the else branch.
            when(when0){
              0->{

                    var dialog = view0 as BottomSheetDialog
                    var activity = view1 as MediaPickerActivity
                    dialog.dismiss()
                    // The "package" scheme with the package name points the settings screen at
                    // this app's details page.
                    val intent = Intent(
                        ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)
                    )
                    intent.addCategory("android.intent.category.DEFAULT")
                    // NEW_TASK launches settings in its own task, while NO_HISTORY and
                    // EXCLUDE_FROM_RECENTS keep it out of the back stack and the recents list once
                    // left.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    activity.startActivity(intent)
                }
                1->{
                    var controller = view0 as ScmAlertDialog.AlertController
                    var customDialog = view1 as ScmAlertDialog

                    // keepOpen only controls dismissal; the negative listener, if set, runs in
                    // both cases.
                    if (!controller.keepOpen)  customDialog.getAlertDialog().dismiss()
                    customDialog.getScmAlertController().negativeListener?.onClick(view)
                }
                2->{
                    var fieldBuilder = view0 as TextFieldBuilder
                    var selectedFieldBuilder = view1 as TextFieldBuilder
                    // The flag on view0 is flipped first, so the new value drives both masking and
                    // icon. For example, false becomes true and shows plain text, and the next
                    // click restores PasswordMaskTransformation.
                    fieldBuilder.endIconState = !fieldBuilder.endIconState
                    selectedFieldBuilder.editText.transformationMethod =  if (fieldBuilder.endIconState) {
                        HideReturnsTransformationMethod.getInstance()
                    } else { PasswordMaskTransformation() }
                    selectedFieldBuilder.editText.text.toString()
                    // The icon takes the same flipped state as the masking, so the two cannot
                    // disagree.
                    selectedFieldBuilder.updateEndIcon(selectedFieldBuilder, fieldBuilder.endIconState)

                }
                3->{
                    var baseResponse = view0 as ErrorResponse
                    var autoPayFragment = view1 as EnrollAutoPayFragment
                    // == compares string content; any other tag makes the click a no-op.
                    if (baseResponse.tag == "ENROLL_AUTOPAY_TAG") {
                        autoPayFragment.enrollAutoPay()}
                }
                4 ->{
                    var adapter = view0 as ProgramAdapter
                    var item  = view1 as MenuItem
                    adapter.listener.onProgramClick(item)
                }
                5->{
                    var listener = view0 as GuestUserItemAdapterDelegate.GuestUserListener?
                    var moduleData = view1 as GuestUserItemAdapterDelegate.DelegateModule.ModuleData
                    // A null listener makes this mode a no-op.
                    listener?.onGuestUserSelected(moduleData.guestUser)
                }
                6->{
                    var callback = view0 as SmartHomeAdapterDelegate.SmartHomeCallback
                    var data = view1 as ThermostatOptions
                    callback.onDeviceSelected(data)

                }
               else->{
                    // view1 must still cast to String, or the branch throws before the dialog
                    // closes.
                    var fragment = view0 as MyProfileFragment
                   var requestCommand = view1 as String
                   // dialogFragment may be null; the user details are fetched whether or not a
                   // dialog was dismissed.
                   fragment.dialogFragment?.dismiss()
                   fragment.fetchUserDetails()
                }
            }
    }

}
