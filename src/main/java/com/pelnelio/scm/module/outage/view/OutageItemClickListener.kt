/*
 * Turns a tapped outage row into an "OUTAGE_DETAIL" request, sending that outage alone with its
 * location and the cluster flag off.
 */
package com.pelnelio.scm.module.outage.view

import outage.adapter.OutageListAdapterDelegate
import app.model4.Outage

class OutageItemClickListener(val fragment: OutageListFragment) :
    OutageListAdapterDelegate.OnItemClickListener {
    override fun onItemClick(outageData: Outage) {
        var data: ArrayList<Outage> = ArrayList()
        data.add(outageData)
        fragment.getCommCallback()
            ?.openModule(
                "OUTAGE_DETAIL",
                OutageDetailFragment.createArguments(outageData.getLocation(), data, false)
            )


    }

}
