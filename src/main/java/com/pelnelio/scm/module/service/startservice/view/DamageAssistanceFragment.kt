package com.pelnelio.scm.module.service.startservice.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.click.BaseFragment2
import app.click.ToolbarData
import app.flags.MoveInResponse
import app.util2.ModuleResources
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R
import navigation.ModuleHost

/** The move-in eligibility reply, as the owner-type screen reads it. */
typealias MoveInEligibility = MoveInResponse

/** A reply published on moveInEligibility was parsed from an HTTP 200 answer. */
val MoveInResponse.status: Int
    get() = 200

/** The eligibility data of the reply. */
val MoveInResponse.data: MoveInResponse
    get() = this

/** True when the move-in is allowed ("Y", case ignored). */
val MoveInResponse.result: Boolean
    get() = moveInAllowed.equals("Y", ignoreCase = true)

/** Module ids of the start-service flow opened with a ready-made fragment. */
object Keys {
    const val DAMAGE_ASSISTANCE = "DAMAGE_ASSISTANCE"
}

/** A fragment to show and the flow step it belongs to. */
class FragmentDataModel(val fragment: Fragment, val pos: Int)

/**
 * Opens a ready-made fragment in the host activity's container, on the back stack under the
 * module id.
 */
fun ModuleHost.openModule(moduleId: String, model: FragmentDataModel) {
    val activity = this as? FragmentActivity ?: return
    activity.supportFragmentManager.beginTransaction()
        .add(R.id.fragmentContainer, model.fragment, moduleId)
        .addToBackStack(moduleId)
        .commit()
}

/**
 * Shown to an owner whose move-in is allowed: the service charge and the CCA of the new address,
 * then Next continues the start flow to the deposit page when a deposit is required, else to the
 * service date.
 */
class DamageAssistanceFragment : BaseFragment2() {

    private var openFragmentFor = ""
    private var eligibility: MoveInResponse? = null

    override fun buildHeader(): ToolbarData? = buildPageToolbar(ModuleResources.getModuleTitle(openFragmentFor))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flow and the eligibility the page shows and follows come from its arguments, so a
        // page the fragment manager re-creates (after a rotation or a process restore) has them
        // too.
        val args = arguments ?: return
        openFragmentFor = args.getString("OPEN_FRAGMENT_FOR", "")
        eligibility = MoveInResponse().apply {
            ccaName = args.getString("CCA_NAME", "")
            serviceCharge = args.getString("SERVICE_CHARGE", "")
            depositRequired = args.getString("DEPOSIT_REQUIRED", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val details = TextView(context)
        val response = eligibility
        details.text = listOf(response?.ccaName.orEmpty(), response?.serviceCharge.orEmpty())
            .filter { it.isNotBlank() }
            .joinToString("\n")
        layout.addView(details)
        val next = Button(context)
        next.text = SessionUtils.getStringRes(R.string.ML_NEXT)
        next.setOnClickListener { onNext() }
        layout.addView(next)
        return layout
    }

    private fun onNext() {
        val host = getCommCallback() ?: return
        if (eligibility?.depositRequired.equals("Y", ignoreCase = true)) {
            host.openModule("DEPOSIT_REQUIRED", DepositRequiredFragment.createArguments(openFragmentFor))
        } else {
            host.openModule("SERVICE_DATE", ServiceDateFragment.createArguments(openFragmentFor))
        }
    }

    companion object {
        fun newInstance(openFragmentFor: String, data: MoveInResponse?): DamageAssistanceFragment {
            return DamageAssistanceFragment().apply {
                arguments = Bundle().apply {
                    putString("OPEN_FRAGMENT_FOR", openFragmentFor)
                    putString("CCA_NAME", data?.ccaName)
                    putString("SERVICE_CHARGE", data?.serviceCharge)
                    putString("DEPOSIT_REQUIRED", data?.depositRequired)
                }
            }
        }
    }
}
