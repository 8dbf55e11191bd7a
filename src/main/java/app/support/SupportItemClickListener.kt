/*
 * Opens a browser screen for a tapped support entry, choosing the link by the item's type. Type 1
 * opens the FAQ link, type 2 the contact link, and any other type a company link read from the app
 * configuration. The item's title is shown as the page title.
 */
package app.support

import app.account.AppConfig
import app.cache.tasks.UtilityLoader
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import links.AppConstants
import contactsupport.ContactSupportAdapterDelegate
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import logging.ErrorLogger
import supportdata.SupportItem

internal class SupportItemClickListener(val fragment: ContactSupportFragment) :
    ContactSupportAdapterDelegate.OnItemClickListener {
    override fun onItemClick(item: SupportItem) {
        when (item.type) {
            // If the fragment is no longer attached, activity is null and nothing opens.
            1 -> {
                fragment.activity?.let {
                    SCMBrowserActivity.launch(
                        it, AppConstants.faqUrl, item.title, "")
                }
            }
            2 -> {
                fragment.activity?.let {
                    SCMBrowserActivity.launch(
                        it, AppConstants.contactUsUrl, item.title, "")
                }
            }
            else -> {
                // The configuration loads on a one-off executor. shutdown() still lets the already
                // submitted task run, and get() blocks the calling thread until it finishes.
                val singleThreadExecutor = Executors.newSingleThreadExecutor()
                val loader = UtilityLoader(0)
                val schedule = singleThreadExecutor.submit(loader)
                singleThreadExecutor.shutdown()
                var companyUrl = ""
                // If loading is interrupted or fails, or the config or its company URL is null,
                // companyUrl keeps its empty default and the page is still launched.
                try {
                    val accountAppConfig = schedule.get() as AppConfig?
                    companyUrl = accountAppConfig?.getCompanyUrl() ?: ""
                } catch (e: InterruptedException) {
                    ErrorLogger.log(e)
                } catch (e: ExecutionException) {
                    ErrorLogger.log(e)
                }

                fragment.activity.let {
                    SCMBrowserActivity.launch(
                        it!!, companyUrl, item.title, "")
                }
            }
        }

    }

}
