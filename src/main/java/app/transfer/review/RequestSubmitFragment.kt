/*
 * Holds the transfer review's keys, the result types it reads, small helpers on BaseFragment2 and
 * BaseActivity, and the confirmation page. The review's values go into a HashMap under these keys,
 * and RequestSubmitFragment.newInstance copies that map into the arguments bundle as strings. The
 * page then reads REQUEST_TYPE_TXT to pick both its toolbar title and its message.
 */
package app.transfer.review

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.click.BaseActivity
import app.click.BaseFragment2
import app.click.ToolbarData
import app.util2.ModuleResources
import app.util2.SessionUtils
import com.pelnelio.sdgeemr.R

/** Analytics keys and values the transfer review passes to the submitted-request page. */
const val SCREEN_NAME = "SCREEN_NAME"
const val REVIEW_TRANSFER_SERVICE_ACCOUNT_SCREEN_NAME = "Review Transfer Service Account"
const val CUSTOMER_STATUS = "CUSTOMER_STATUS"
const val REQUEST_TYPE_TXT = "REQUEST_TYPE_TXT"
/**
 * The page compares REQUEST_TYPE_TXT with this exact value to choose the transfer success message.
 */
const val TRANSFER_SERVICE_FEATURE_NAME = "TRANSFER_SERVICE"
const val LAYOUT_ID = "LAYOUT_ID"

/**
 * The outcome of the transfer-service request as the review screen reads it: on success the
 * created contracts (the first one's customer status in [data]); on failure the server's message.
 */
class TransferServiceResult(
    val isSuccess: Boolean,
    val contracts: ArrayList<app.contract.ContractInfo>?,
    val errorMessage: String?
) {
    /**
     * Computed on each read: null when contracts is null or empty, otherwise the first entry.
     */
    val data: app.contract.ContractInfo?
        get() = contracts?.firstOrNull()
}

/** A result posted to the review's resultData; [error] holds the message of a failed step. */
class ResultRecord(val error: String?)

/** Puts [fragment] on top of this one in the host's container, on the back stack. */
fun BaseFragment2.moveTo(fragment: BaseFragment2) = pushFragment(0, fragment)

/** The hosting activity as the app's BaseActivity. */
val BaseFragment2.baseActivity: BaseActivity
    get() = activity as BaseActivity

/**
 * A null message shows an empty toast rather than passing null to makeText.
 */
fun BaseActivity.showLongToast(message: String?) {
    Toast.makeText(this, message ?: "", Toast.LENGTH_LONG).show()
}

/**
 * The page shown once a service request is submitted: the request type's title and the success
 * message for it. The parameters arrive as the arguments bundle (string values).
 */
class RequestSubmitFragment : BaseFragment2() {

    /**
     * With no arguments or no REQUEST_TYPE_TXT, the module title lookup gets an empty key.
     */
    override fun buildHeader(): ToolbarData? =
        buildPageToolbar(ModuleResources.getModuleTitle(arguments?.getString(REQUEST_TYPE_TXT) ?: ""))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TextView(inflater.context)
        view.gravity = Gravity.CENTER
        // 24dp in pixels, for example 72 px at density 3.0; toInt drops any fraction.
        val padding = (24 * resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        // Any other request type, or no arguments at all, gets the generic success string.
        view.text = if (arguments?.getString(REQUEST_TYPE_TXT) == TRANSFER_SERVICE_FEATURE_NAME) {
            SessionUtils.Helpers.getStringRes(R.string.ML_TRANSFER_SERVICE_REQUEST_SUCCESS_MESSAGE)
        } else {
            SessionUtils.Helpers.getStringRes(R.string.ML_SUCCESS)
        }
        return view
    }

    companion object {
        /**
         * Each non-null key is stored as a string: an Int 5 becomes "5", and a null value is
         * stored as null. Entries with a null key are dropped.
         */
        fun newInstance(params: HashMap<String?, Any?>): RequestSubmitFragment {
            val args = Bundle()
            for ((key, value) in params) {
                if (key != null) args.putString(key, value?.toString())
            }
            return RequestSubmitFragment().apply { arguments = args }
        }
    }
}
