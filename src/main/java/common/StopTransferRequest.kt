package common

/** The transfer flow's data holder, seen as the stop-transfer request the questionnaire fills in. */
typealias StopTransferRequest = app.layout.binding.ListBinding
