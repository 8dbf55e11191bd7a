/*
 * Hand-written view binding for the login screen: inflate builds the layout without a parent, and
 * bind finds the banner views and wraps the included sign-in form in its own binding.
 */
package v4

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelnelio.sdgeemr.R
import databinding.LoginIncludeBinding

/**
 * View binding of layout activity_login: the pre-login banner above the included sign-in form.
 */
class ActivityBinding private constructor(
    val root: View,
    val rlGlobalMessageLayout: RelativeLayout,
    val headingText: TextView,
    val descriptionText: TextView,
    val closeButton: TextView,
    val loginIncludeLayout: LoginIncludeBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityBinding {
            // With no parent given, the root's layout params from the XML are dropped until the
            // caller attaches the view.
            return bind(inflater.inflate(R.layout.activity_login, null, false))
        }

        @JvmStatic
        fun bind(view: View): ActivityBinding {
            return ActivityBinding(
                view,
                view.findViewById(R.id.rlGlobalMessageLayout),
                view.findViewById(R.id.headingText),
                view.findViewById(R.id.descriptionText),
                view.findViewById(R.id.closeButton),
                LoginIncludeBinding.bind(view.findViewById(R.id.loginIncludeLayout))
            )
        }
    }
}
