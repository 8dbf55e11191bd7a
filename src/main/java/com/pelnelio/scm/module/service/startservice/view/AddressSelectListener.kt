/*
 * Handles a tap on one suggested service address. It hides the suggestion list, shows a cleared
 * meter-detail line and stores the address as the fragment's selected premise. It writes the full
 * address into the search bar without starting a new search. It then posts a request for that
 * premise's meter details, adding a session-key header when the user is not logged in.
 */
package com.pelnelio.scm.module.service.startservice.view

import android.view.View
import com.google.gson.Gson
import app.flags.ServiceAddress
import app.util2.ViewUtils
import app.cache.PreferenceStore
import app.state.ValueHolder

class AddressSelectListener(val fragment: StartServiceFragment2) : OptionListAdapter.OnOptionSelectedListener {
    override fun onOptionSelected(address: ServiceAddress) {
        fragment.binding.rcvAddressList.visibility = View.GONE
        fragment.binding.txtMeterDetail.visibility = View.VISIBLE
        fragment.binding.txtMeterDetail.text = ""
        fragment.selectedPremise = address
        // The watcher is detached and lastSearch is set to the same text before setText. Because
        // of this, the edit neither clears selectedPremise nor restarts the search debounce.
        fragment.searchBar!!.run {
            removeTextWatcher(fragment.searchWatcher)
            fragment.lastSearch = address.fullAddress
            setText(address.fullAddress)
            addTextWatcher(fragment.searchWatcher)
            // selectedPremise was assigned above, so this enables Next.
            fragment.updateNextButton()
        }
        fragment.showProgress()
        val premise = fragment.selectedPremise?.premise ?: ""
        val requestObj = HashMap<String, String>()
        requestObj["Premise"] = premise
        val headers = HashMap<String, String>()
        // Guests send the session key stored as encrypted JSON in a ValueHolder. Blank or
        // unparseable JSON yields an empty header value.
        if (!PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            val json = (PreferenceStore.getEncryptedPreference("com.pelnelio.scm.SEARCH_AND_CREATE_BP_DETAIL_KEY", "") as String)
            var holder: ValueHolder? = null
            try {
                if (!ViewUtils.isBlankText(json)) {
                    holder = Gson().fromJson(json, ValueHolder::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            headers["TFASessionKey"] = holder?.value ?: ""
        }
        // The premise goes both in the request body map and as a header.
        headers["Premise"] = premise
        fragment.serviceViewModel.requestManager.post(
            "https://api.utility.example/portal-api/v1/RequestService/GetMeterDetailsByPremise",
            "GET_METER_DETAIL_BY_PREMISE_TAG",
            requestObj,
            headers = headers
        )
    }
}
