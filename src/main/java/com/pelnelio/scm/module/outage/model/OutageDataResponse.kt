package com.pelnelio.scm.module.outage.model

/** The parsed outage list, as OutageResponseParser returns it for GET_OUTAGE_DATA_TAG. */
typealias OutageDataResponse = app.model4.OutageData
