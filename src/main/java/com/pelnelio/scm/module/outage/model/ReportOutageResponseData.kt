package com.pelnelio.scm.module.outage.model

/** The parsed report-outage answer, as OutageResponseParser returns it for REPORT_OUTAGE_TAG. */
typealias ReportOutageResponseData = app.model4.ReportOutageResponseData
