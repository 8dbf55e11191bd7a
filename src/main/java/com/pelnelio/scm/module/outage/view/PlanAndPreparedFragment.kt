/*
 * Holds only the relative portal path of the plan-and-prepare page; the class itself has no
 * behaviour.
 */
package com.pelnelio.scm.module.outage.view

/**
 * The outage "plan and prepare" page of the self-service portal, which the outage map opens as
 * the OUTAGE_WEB_VIEW module (SessionUtils.baseUrl + DEFAULT_URL_PLAN_PREP).
 */
class PlanAndPreparedFragment {
    companion object {
        /**
         * The path is relative and is appended to the portal base address.
         */
        const val DEFAULT_URL_PLAN_PREP = "Outage/PlanAndPrepare"
    }
}
