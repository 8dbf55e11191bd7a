/*
 * Handles the meter data API reply. The loading dialog is dismissed first, and only a successful
 * result replaces the fragment's meter list. The view is refreshed in every case, so after a
 * failure it redraws with the previous list.
 */
package switch_account.callbacks

import com.pelnelio.scm.application.base_network.common_network.model.MeterData
import com.pelnelio.scm.module.switch_account.view.ServiceAccountDetailFragment
import upload.ApiCallback
import result.ApiResult

class MeterDataCallback(private val fragment: ServiceAccountDetailFragment) : ApiCallback {
    override fun onResult(tag: String, data: ApiResult<out Any>) {
        fragment.dismissDialog()
        if (data is ApiResult.Success<*>)
            fragment.meterDataList = data.value as ArrayList<MeterData>
        fragment.updateView()
    }
}
