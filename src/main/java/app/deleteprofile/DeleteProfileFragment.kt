/*
 * Shows a delete-profile form with a reason box and a live characters-left count, a header whose
 * link opens the stop-service module, and a submit button. Submitting shows progress and builds a
 * request map. The map holds the reason, the cached account's user name and account number, the
 * session user and device fields. It is posted through the view model's repository. The account
 * comes from SharedAccountHolder, which is filled once by loading the logged-in users on a worker
 * thread. handleResult closes the dialog and shows the reply in a snackbar.
 */
package app.deleteprofile

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.lifecycle.ViewModelProvider
import app.account.AccountInfo
import app.account.settings.ProfileViewModel
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.layout.binding.DeleteProfileBinding
import com.google.android.material.snackbar.Snackbar
import logging.ErrorLogger
import app.observers.ResultObserver
import app.cache.PreferenceStore
import ui.stopservice.AccountListFragment
import text.StringUtils
import app.ui.actions.ViewClickListener
import app.ui.click.ErrorObserver
import app.util2.ModuleResources
import app.util2.ModuleRouter
import app.util2.SessionUtils
import app.util2.ThemeColors
import app.util2.SnackbarHelper
import app.util2.ViewUtils
import com.pelnelio.sdgeemr.R
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors

class DeleteProfileFragment : BaseFragment2() {
    /**
     * Lateinit and assigned only in createViewModel, so observeViewModel and deleteProfile fail if
     * they run before it.
     */
    lateinit var myProfileViewModel: ProfileViewModel
    override fun createViewModel() {
        myProfileViewModel = ViewModelProvider(this).get(
            ProfileViewModel::class.java
        )
    }

    override fun observeViewModel() {
        // Both observers take this fragment as lifecycle owner, so LiveData stops delivering to
        // them once the fragment is destroyed.
        myProfileViewModel.deleteResult.observe(this, ErrorObserver(this, 4))
        myProfileViewModel.messages.observe(this, ResultObserver(this, 1))
    }

    lateinit var binding: DeleteProfileBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DeleteProfileBinding.bind(inflater.inflate(R.layout.delete_my_profile, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.edtReason.addTextChangedListener(CharacterCountWatcher(this))
        // Tapping empty space on the form hides the soft keyboard.
        binding.root.setOnClickListener { ViewUtils.hideKeyboard(it) }
        // btnSubmit is nullable in the binding, so the submit handler is attached only when that
        // view exists.
        binding.btnSubmit?.setOnClickListener {
            val reason = getReason()
            deleteProfile(reason)
        }
        // Shows the full 250 characters left before anything is typed.
        updateCharacterCount(0)

        // Turns the phrase "stop service online" in the description into a link in the theme's
        // primary color. Tapping it launches the stop-service module with stop-service arguments.
        binding.txtHeaderText.text = ViewUtils.toClickableSpan((SessionUtils.Helpers).getStringRes(
                R.string.ML_DELETE_PROFILE_DESCRIPTION),
               "stop service online",
                Color.parseColor(ThemeColors.primaryColor()),
                true,
                false,
                {
                    val bundle = AccountListFragment.createArgs("STOP_SERVICE")
                    ModuleRouter.launchModule(
                        requireContext(),
                        "STOP_SERVICE_ADDRESS",
                        bundle
                    )
                })
        // Without LinkMovementMethod the TextView would not pass taps on to the span's click
        // handler.
        binding.txtHeaderText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun buildHeader(): ToolbarData {
        return buildCenterToolbar(ModuleResources.getModuleTitle("DELETE_PROFILE"))
    }

    fun handleResult(result: String?) {
        dismissDialog()

        // An indefinite snackbar stays until its OK action is used, and a null result shows as
        // empty text.
        activity?.let { SnackbarHelper.show(it, result ?: "", Snackbar.LENGTH_INDEFINITE, (SessionUtils.Helpers).getStringResource(R.string.globally_btn_ok),
            ViewClickListener(this, 9)
        ) }
    }

    fun deleteProfile(reason: String?) {
        showProgress()
        val repository = myProfileViewModel.repository
        val params = HashMap<String, Any>()
        params["Comments"] = reason ?: ""
        // The chosen account is loaded once and cached in SharedAccountHolder.cachedAccount for later calls.
        if (SharedAccountHolder.cachedAccount == null) {
            SharedAccountHolder.cachedAccount = findDefaultAccount()
        }
        // The user name always comes from the cached account, whether or not the login preference
        // is set.
        params["userName"] = SharedAccountHolder.cachedAccount!!.userName
         val isLoggedIn= PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login");
        // Example: with the login preference true, the cached account's number is sent; with it
        // false, the string "0" is sent.
        val accountNumber = if (isLoggedIn) {
        if (SharedAccountHolder.cachedAccount == null) {
                SharedAccountHolder.cachedAccount = findDefaultAccount()
            }
            SharedAccountHolder.cachedAccount!!.accountNumber
        } else {
            "0"
        }
        params["Accountnumber"] = accountNumber
        params["UserId"] = (SessionUtils.Helpers).getUserName()
        (SessionUtils.Helpers).addDeviceParams(params)
        repository.post(
            "https://api.service.example/v1/Account/ProfileDelete",
            "DELETE_PROFILE_TAG",
            params
        )
    }

    // Loads the logged-in users on a worker thread and picks the default one, else the first.
    private fun findDefaultAccount(): AccountInfo? {
        // Starts as an empty list so that, if the task fails or is interrupted, the method returns
        // null instead of reading a missing result.
        var users: Any? = ArrayList<AccountInfo>()
        val service = Executors.newSingleThreadExecutor()
        val future = service.submit(LoadLoginUsersTask)
        // shutdown lets the already submitted task finish while refusing new ones, so the
        // executor's thread ends afterwards.
        service.shutdown()
        try {
            // future.get blocks the caller until the task completes.
            users = future.get()
        } catch (e: InterruptedException) {
            ErrorLogger.log(e)
        } catch (e: ExecutionException) {
            ErrorLogger.log(e)
        }
        val list = users as ArrayList<AccountInfo>
        if (list.isEmpty()) {
            return null
        }
        // Example: users [A, B(default)] gives B; users [A, B] with no default gives A.
        return list.firstOrNull { it.isDefaultAccount } ?: list[0]
    }

    /** getReason under the name the dispatcher's delete branch calls. */
    fun collectFormData(): String? = getReason()

    fun getReason(): String? {
        // Returns the typed reason as a plain string, which is empty when nothing is entered.
        return binding.edtReason.text.toString()
    }

    fun updateCharacterCount(length: Int) {
        // Replaces the "[char]" placeholder with 250 minus the length. For example, 40 typed
        // characters show 210, and a length above 250 gives a negative count.
        binding.txtEnterAndLeftCharacters.text = StringUtils.replace(
            getLocalizedString(R.string.ML_CHARACTER_LEFT),
            "[char]",
            (250 - length).toString()
        )
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
