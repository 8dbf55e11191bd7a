package viewmodel

import app.viewmodel.BaseViewModel

/**
 * View model of the paperless-billing enrollment steps. The steps only obtain it; no request is
 * made through it.
 */
class EnrollViewModel : BaseViewModel()
