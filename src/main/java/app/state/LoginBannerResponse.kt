/*
 * Holds the banner list, which stays null until assigned, so readers must check it.
 */
package app.state

import app.billing2.BillDashboard.BillBanner

/**
 * The pre-login banners from PreLoginUserDashboard; the login screen shows the first one flagged
 * isMobile.
 */
class LoginBannerResponse {
    var banners: List<BillBanner>? = null
}
