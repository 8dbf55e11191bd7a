package app.support

import app.account.AppConfig

/** The utility's company web site from its settings. */
fun AppConfig.getCompanyUrl(): String = companyUrl
