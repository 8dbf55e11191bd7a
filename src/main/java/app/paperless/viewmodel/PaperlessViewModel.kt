package app.paperless.viewmodel

import app.viewmodel.BaseViewModel

/**
 * View model of the paperless-billing status screen. The screen only obtains it; no request is
 * made through it.
 */
class PaperlessViewModel : BaseViewModel()
