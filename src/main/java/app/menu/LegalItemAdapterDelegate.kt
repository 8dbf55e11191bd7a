/*
 * Supplies the RecyclerView delegate for the menu's legal footer row. It claims
 * LegalModule.ModuleData items, inflates menu_legal_list_cell, and on bind lets LegalModule fill
 * in the app version and the last-login line and attach the click handlers. Taps on the legal and
 * sign-out texts go to the OnLegalListener passed to the constructor, so the host screen decides
 * what those actions do. Binding never reads the ModuleData string.
 */
package app.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.BaseViewHolder
import app.adapter.DelegateItem
import app.util2.SessionHolder
import app.util2.SessionUtils.Helpers as Utility
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class LegalItemAdapterDelegate(private val listener: OnLegalListener) : AdapterDelegate<List<DelegateItem>>() {

    class LegalViewHolder(v: View, val module: LegalModule) : BaseViewHolder(v)

    /**
     * Created on the first onCreateViewHolder call; every holder made by this delegate receives
     * this same LegalModule instance.
     */
    private val moduleLazy = lazy { LegalModule() }

    override fun isForViewType(items: List<DelegateItem>, position: Int): Boolean {
        return items[position] is LegalModule.ModuleData
    }

    override fun onBindViewHolder(items: List<DelegateItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<*>) {
        val viewHolder = holder as LegalViewHolder
        // Both casts rely on isForViewType having sent only ModuleData items to this delegate.
        val moduleData = items[position] as LegalModule.ModuleData
        viewHolder.module.bind(viewHolder.itemView, moduleData, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return LegalViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.menu_legal_list_cell, parent, false),
                moduleLazy.value
        )
    }

    // Modules

    class LegalModule : app.adapter.ViewModule() {
        /**
         * Views are looked up again on every bind, so the stored fields refer to the row bound
         * most recently.
         */
        fun bind(itemView: View, data: ModuleData, onLegalListener: OnLegalListener) {
            legalText = itemView.findViewById(R.id.txtLegal)
            versionText = itemView.findViewById(R.id.txtVersion)
            signOutText = itemView.findViewById(R.id.txtSignOut)
            lastLoginText = itemView.findViewById(R.id.txtLastDateAndTime)

            // The text is the version string resource, a space and the package's versionName; any
            // exception from the package lookup yields the fixed fallback label.
            versionText?.text = try {
                val version = GlobalAccess.getInstance().packageManager
                        .getPackageInfo(GlobalAccess.getInstance().packageName, 0).versionName
                Utility.getStringRes(R.string.version) + " " + version
            } catch (e: Exception) {
                e.printStackTrace()
                "Version 1.0.1"
            }

            // The last-login line is built and shown only while SessionHolder reports no login;
            // otherwise it is set to GONE.
            lastLoginText?.visibility = if (!SessionHolder.isLoggedIn()) {
                if (lastLoginText != null) {
                    with(StringBuilder(Utility.getStringRes(R.string.ML_LAST_LOGIN))) {
                        append(' ')
                        // A missing cached account or a null lastLoginAttempt becomes an empty
                        // string, which then fails to parse.
                        val lastLoginDateStr = app.util2.SharedAccountHolder.cachedAccount?.lastLoginAttempt ?: ""
                        append(
                                with(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())) {
                                    // The input is read as UTC, while the output formatter keeps
                                    // the device's default time zone, so the shown time is
                                    // converted to local time.
                                    timeZone = TimeZone.getTimeZone("UTC")
                                    val dateObj = try {
                                        this.parse(lastLoginDateStr)
                                    } catch (e: ParseException) {
                                        null
                                    }
                                    // Output is month first, on a 12-hour clock with an AM/PM
                                    // marker.
                                    val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault())
                                    // Falls back to the raw value when it cannot be parsed
                                    try {
                                        // A failed parse leaves dateObj null, so the !! throws
                                        // here and the catch returns the raw text.
                                        sdf.format(dateObj!!)
                                    } catch (e: Exception) {
                                        lastLoginDateStr
                                    }
                                }
                        )
                        // The result is the ML_LAST_LOGIN label, one space, and then the formatted
                        // or raw value.
                        lastLoginText!!.text = toString()
                    }
                }
                View.VISIBLE
            } else View.GONE

            legalText?.setOnClickListener { onLegalListener.onLegalClick() }
            signOutText?.setOnClickListener { onLegalListener.onSignOutClick() }
        }

        var legalText: TextView? = null
        var versionText: TextView? = null
        var signOutText: TextView? = null
        var lastLoginText: TextView? = null

        data class ModuleData(val data: String) : DelegateItem
    }

    interface OnLegalListener {
        fun onLegalClick()
        fun onSignOutClick()
    }
}
