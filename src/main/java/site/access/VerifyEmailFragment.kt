/*
 * Shows the email address of the shared account and, when Next is tapped, asks the host to open
 * the add-site-access step. The account comes from SharedAccountHolder's cache, or otherwise from
 * LoadLoginUsersTask run on a single-thread executor; onViewCreated waits for that result. The
 * chosen account is then written back to the cache. No view model is used, so both view model
 * hooks are empty.
 */
package site.access

import app.util2.hideKeyboard
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import navigation.ModuleHost
import app.layout.binding.BrowserBinding
import logging.ErrorLogger
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class VerifyEmailFragment : BaseFragment2() {

    var listener: ModuleHost? = null
    private lateinit var binding: BrowserBinding


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Null when the context is not a ModuleHost; the Next handler reads it with !!.
        listener = context as? ModuleHost
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BrowserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(getLocalizedString(
            R.string.ML_VERIFY_EMAIL_ADDRESS
        ))
    }

    override fun initViewModel() {
    }

    override fun observeViewModel() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.let {
            binding.nextBtn.setOnClickListener {
                view?.hideKeyboard()
                listener!!.onAddSiteAccessFragment()
            }
        }

        // A shared account already held in SharedAccountHolder.cachedAccount skips the background load below.
        var sharedAccount: AccountInfo? = SharedAccountHolder.cachedAccount
        if (sharedAccount == null) {
            // Loads the stored login users on a background thread and waits for the result.
            var result: Any = ArrayList<AccountInfo>()
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(LoadLoginUsersTask)
            // shutdown lets the task already submitted finish but accepts no new tasks, so the
            // thread ends once the load completes.
            executor.shutdown()
            try {
                // future.get blocks the calling thread until the task returns or throws.
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            @Suppress("UNCHECKED_CAST")
            sharedAccount = (result as ArrayList<AccountInfo>).run {
                if (this.isNotEmpty()) {
                    // Picks the account marked isDefaultAccount first; for example, [A,
                    // B(default)] gives B, while [A, B] with no default gives A.
                    this.find { it.isDefaultAccount } ?: this.firstOrNull()
                } else {
                    null
                }
            }
            // Caching the chosen account lets later views skip the load; a null pick leaves the
            // cache empty, so the load runs again next time.
            SharedAccountHolder.cachedAccount = sharedAccount
        }
        (binding.emailAddress as SCMTextView).text = sharedAccount?.emailId

    }
}
