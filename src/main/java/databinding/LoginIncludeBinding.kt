/*
 * Captures the sign-in layout's views once. bind looks each one up below the given root and hands
 * them to the private constructor, so every field is fixed at bind time and later changes to the
 * tree are not seen. Unlike the on-demand bindings, all lookups happen in this single pass.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout login_include_layout: the sign-in form, links and pre-login service tiles.
 */
class LoginIncludeBinding private constructor(
    val root: View,
    val eltUsername: ExSCMEditText,
    val eltPassword: ExSCMEditText,
    val chkSaveUsername: CheckBox,
    val chkTouchId: CheckBox,
    val rlTouchIdEnableView: RelativeLayout,
    val btnLogin: Button,
    val tvForgotUsername: TextView,
    val tvForgotPassword: TextView,
    val tvSignUpToday: TextView,
    val imgAppLogo: ImageView,
    val rcvBottomList: RecyclerView,
    val tvTC: TextView,
    val tvPrivacyPolicy: TextView,
    val tvCopyRight: TextView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): LoginIncludeBinding {
            // Arguments follow the constructor's parameter order. Each findViewById result is cast
            // to its parameter's type, so an id whose view has another class fails when bind is
            // called, not on first use.
            return LoginIncludeBinding(
                view,
                view.findViewById(R.id.eltUsername),
                view.findViewById(R.id.eltPassword),
                view.findViewById(R.id.chkSaveUsername),
                view.findViewById(R.id.chkTouchId),
                view.findViewById(R.id.rlTouchIdEnableView),
                view.findViewById(R.id.btnLogin),
                view.findViewById(R.id.tvForgotUsername),
                view.findViewById(R.id.tvForgotPassword),
                view.findViewById(R.id.tvSignUpToday),
                view.findViewById(R.id.imgAppLogo),
                view.findViewById(R.id.rcvBottomList),
                view.findViewById(R.id.tvTC),
                view.findViewById(R.id.tvPrivacyPolicy),
                view.findViewById(R.id.tvCopyRight)
            )
        }
    }
}
