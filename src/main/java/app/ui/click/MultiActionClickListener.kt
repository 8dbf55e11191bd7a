/*
 * Routes one click to one of nine behaviours chosen by the mod value fixed at construction, each
 * treating view0 and view1 as a specific pair of types. Mode 0 marks the media-read permissions as
 * requested on newer Android versions, closes the sheet and asks the activity to request them.
 * Modes 1 and 2 close a dialog and then pass the click to a stored listener. The remaining modes
 * hand a captured item or value to a callback. The object that builds the listener must supply
 * objects that match the mode, because each branch casts them and a mismatch throws at click time.
 */
package app.ui.click

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.os.Build
import android.view.View
import app.deleteprofile.MyProfileFragment
import app.installment.ui.InstallmentCallback
import app.model2.PaymentMethod
import app.account3.PrefListItem
import app.notification.preferences.PrefListAdapter
import app.payment.InstallmentData
import app.payment.list.PaymentMethodHost
import app.permission.PermissionStore
import app.dialogs2.AppRatingDialog
import app.util2.ScmAlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import guestuser.delegates.UserRoleItemAdapterDelegate
import kotlin.jvm.internal.Ref
import outage.legend.LegendItem
import outage.legend.OutageLegendListAdapterDelegate

// Shared click listener; mod selects which action runs on the two captured objects.
class MultiActionClickListener(val view0: Any?, val view1: Any, val mod: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
            // Any mod other than 0 to 7, including negative values, reaches the else branch and
            // its payment casts.
            when(mod){
                0->{
                    var activity = view0 as MediaPickerActivity
                    var dialog = view1 as BottomSheetDialog
                    // READ_MEDIA_VIDEO and READ_MEDIA_IMAGES exist only from API 33 (TIRAMISU), so
                    // older devices skip the marking but still dismiss and request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        PermissionStore.markRequested(activity, READ_MEDIA_VIDEO, true)
                        PermissionStore.markRequested(activity, READ_MEDIA_IMAGES, true)
                    }
                    dialog.dismiss()
                    activity.requestMediaPermissions()
                }
                1->{
                    var controller = view0 as ScmAlertDialog.AlertController
                    var neutralListener = view1 as ScmAlertDialog
                    // keepOpen only decides whether the dialog closes; the neutral listener runs
                    // either way, after the dismiss when one happens.
                    if (!controller.keepOpen) neutralListener.getAlertDialog().dismiss()
                    neutralListener.getScmAlertController().neutralListener?.onClick(view)
                }
                2->{
                    var rating = view0 as AppRatingDialog
                    var holder = view1 as AppRatingDialog.AppRatingBuilder
                    // The dialog closes first; if the builder holds no listener, the click only
                    // closes the dialog.
                    rating.dismiss()
                    holder.getClickListener()?.onClick(view)

                }
                3->{
                    // A null listener makes this mode a no-op.
                    var listener = view0 as UserRoleItemAdapterDelegate.UserRoleListener?
                    var moduleData = view1 as UserRoleItemAdapterDelegate.DelegateModule.ModuleData
                    listener?.onUserRoleSelected(moduleData.userRole)
                }

                4->{
                    var callback = view0 as MyProfileFragment.ResultCallback
                    var booleanRef = view1 as Ref.BooleanRef
                    // element is read at click time, so changes made to the BooleanRef after
                    // construction are what the callback receives.
                    callback.onResult(booleanRef.element)

                }

                5->{
                    var holder = view0 as PrefListAdapter.PrefListItemHolder
                    var item = view1 as PrefListItem

                    holder.getClickListener()?.onPrefItemClick(item)
                }
                6->{
                    var item = view0 as LegendItem
                    var listener  = view1 as OutageLegendListAdapterDelegate.ToggleListener

                    // The item is changed in place, so a first click turning false into true calls
                    // onToggle(true), and the next click sends false.
                    item.isSelected = !item.isSelected
                    listener.onToggle(item.isSelected)
                }
                7->{
                    var callback = view0 as InstallmentCallback?
                    var item  = view1 as InstallmentData
                    // A null callback makes this mode a no-op.
                    callback?.onInstallmentSelected(item)

                }
                else->{

                    var selector = view0 as PaymentMethodHost
                    var item = view1 as PaymentMethod
                    // The fixed value 3 is always passed with the item; a null callback means
                    // nothing happens.
                    selector.getPaymentMethodCallback()?.onPaymentMethodSelected(3, item)
                }


            }


    }

}
