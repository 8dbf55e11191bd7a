/*
 * One callback method, receiving the BillData behind the tapped row.
 */
package com.pelnelio.scm.module.billing.view

import app.billing6.BillData

/**
 * Told which bill row of the billing history was tapped.
 */
interface BillDetailListener {
    fun onBillSelected(bill: BillData)
}
