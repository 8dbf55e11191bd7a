package com.pelnelio.scm.application.base_network.common_network.model

/** One meter of an account (app.billing3.UtilityItem, what GET_METER_DATA_TAG returns). */
typealias MeterData = app.billing3.UtilityItem
