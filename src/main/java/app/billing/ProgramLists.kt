package app.billing

import app.util2.ModuleResources
import links.MenuItem

/**
 * The rows of the billing-programs screen: each is a module id that ModuleRouter opens, titled by
 * ModuleResources.getModuleTitle through MenuItem.
 */
fun ModuleResources.getBillingProgramList(): ArrayList<MenuItem> = arrayListOf(
    MenuItem("BILLING_AUTO_PAY"),
    MenuItem("BILLING_TEXT_TO_PAY"),
    MenuItem("BILLING_PAPERLESS"),
    MenuItem("BILLING_LEVEL_PAY"),
    MenuItem("BILLING_PAYMENT_ARRANGE_MENT"),
    MenuItem("BILLING_PRICING_PLAN")
)

/** The legal rows, in the keys ProgramClickHandler opens in the browser. */
fun ModuleResources.getLegalList(): ArrayList<MenuItem> = arrayListOf(
    MenuItem("LEGAL_TC"),
    MenuItem("LEGAL_PN"),
    MenuItem("LEGAL_PP")
)
