/*
 * Shows the signed-in user's profile as a list and sends edits of its fields to the server. Setup
 * runs through the base fragment hooks: the view model is created, its profile, event and message
 * streams are observed, and the list is configured before the profile request is sent. Each update
 * method shows progress, records the submitted value in a field and reads the active session
 * account. It then hands only the changed field to the view model or repository. The companion
 * builds the confirmation dialogs that the edit listeners show before an email or phone change.
 */
package app.deleteprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountInfo
import app.account.settings.ProfileViewModel
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import logging.ErrorLogger
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.observers.ScreenObserver
import app.ui.click.MultiActionClickListener
import app.util2.ModuleResources
import app.util2.ScmAlertDialog
import app.util2.SessionHolder
import view.decoration.DividerDecoration
import com.pelnelio.sdgeemr.R
import com.pelnelio.sdgeemr.databinding.MyProfileFragmentBinding
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

class MyProfileFragment : BaseFragment2() {


    /**
     * Dialog kept by the edit and security question listeners when they start a request, so it is
     * still reachable after their callback returns; nothing in this class dismisses it.
     */
    var dialogFragment: DialogFragment? = null

    lateinit var viewModel: ProfileViewModel
    lateinit var binding: MyProfileFragmentBinding

    /**
     * Last values submitted through the update methods below. Each method writes its field before
     * sending the request, and nothing here clears them.
     */
    var newUserName = ""
    var oldUserName = ""
    var newMobileNumber = ""
    var newHomePhoneNumber = ""
    var newWorkPhoneNumber = ""
    var newPrimaryEmail = ""
    var newSecondaryEmail = ""
    var secQuestionId = ""
    var secAnswer = ""

    companion object {
        const val DEFAULT_FLAG = 0
        fun showEmailConfirmation(
            fragment: MyProfileFragment,
            newEmail: String,
            positiveListener: View.OnClickListener
        ) {
            // With no attached activity no dialog is shown, so positiveListener is never invoked.
            fragment.activity?.let { context ->
                val baseMessage =
                    fragment.getLocalizedString(R.string.ML_CHANGING_EMAIL_CONFIRMATION_MESSAGE)
                val message = baseMessage.replace("[data]", newEmail)
                val title = fragment.getLocalizedString(R.string.ML_EMAIL_UPDATES)
                val positive = fragment.getLocalizedString(R.string.ML_UPDATE)
                val negative = fragment.getLocalizedString(R.string.ML_CANCEL)
                ScmAlertDialog.showDialog(
                    message,
                    context,
                    title,
                    positiveText = positive,
                    positiveListener = positiveListener,
                    negativeText = negative
                )
            }
        }

        fun showPhoneConfirmation(
            fragment: MyProfileFragment,
            label: String,
            resultCallback: ResultCallback
        ) {
            // A BooleanRef starts as false, so the consent box opens unchecked. This one holder
            // goes to both the positive-button listener and the check listener, so both work on
            // the same value rather than on separate copies of a boolean.
            val checkState = Ref.BooleanRef()
            fragment.activity?.let { context ->
                val baseMessage =
                    fragment.getLocalizedString(R.string.ML_CHANGE_PHONE_CONFIRMATION_MESSAGE)
                val message = baseMessage.replace("[data]", label)
                val title = fragment.getLocalizedString(R.string.ML_PHONE_NUMBER_UPDATE)
                val positive = fragment.getLocalizedString(R.string.ML_UPDATE)
                val negative = fragment.getLocalizedString(R.string.ML_CANCEL)
                val consentMessage =
                    fragment.getLocalizedString(R.string.ML_CHANGE_PHONE_CONSENT_MESSAGE)
                val positiveListener = MultiActionClickListener(resultCallback, checkState, 4)
                ScmAlertDialog.showDialog(
                    message,
                    context,
                    title,
                    positiveText = positive,
                    positiveListener = positiveListener,
                    negativeText = negative,
                    checkboxText = consentMessage,
                    checkedState = checkState.element,
                    checkedChangeListener = ConsentCheckListener(checkState)
                )
            }
        }
    }

    interface ResultCallback {
        fun onResult(result: Boolean)
    }

    override fun observeViewModel() {

        // Each observer gets this fragment so it can call back into it, and passing this as owner
        // ties the subscriptions to the fragment's lifecycle.
        viewModel.profileDetail.observe(this, ScreenObserver(this, 4))

        viewModel.events.observe(this, ObserverDispatcher2(this, 2))

        viewModel.messages.observe(this, ObserverDispatcher(this, 3))

    }

    override fun initViewModel() {
        // A ViewModelProvider scoped to this fragment returns the same ProfileViewModel instance
        // on later calls for this fragment.
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return MyProfileFragmentBinding.inflate(inflater, container, false).also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is configured before fetchUserDetails runs; no adapter is attached in this
        // method.
        binding.rcvMyAccount.setHasFixedSize(true)
        binding.rcvMyAccount.run {
            layoutManager =
                LinearLayoutManager(this@MyProfileFragment.context)
            binding.rcvMyAccount.overScrollMode = View.OVER_SCROLL_NEVER
            addItemDecoration(
                DividerDecoration(context)
            )
        }

        fetchUserDetails()
    }

    // Loads the saved login users once, keeping the default one or else the first
    fun loadCurrentAccount(): AccountInfo {
        if (SharedAccountHolder.cachedAccount == null) {
            // Starts as an empty list so that, if the task is interrupted or fails, the code below
            // sees no users.
            var result: Any = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
            // shutdown only stops new submissions; the task already submitted still runs, and get
            // blocks the calling thread until it completes.
            val future = service.submit(LoadLoginUsersTask)
            service.shutdown()
            try {
                result = future.get()
            } catch (e: InterruptedException) {
                ErrorLogger.log(e)
            } catch (e: ExecutionException) {
                ErrorLogger.log(e)
            }
            val users = result as ArrayList<AccountInfo>
            var account: AccountInfo? = null
            if (users.isNotEmpty()) {
                // Example: for users [A, B] with only B marked default the result is B; with
                // neither marked default it is A.
                account = users.firstOrNull { it.isDefaultAccount } ?: users[0]
            }
            // Stored in SharedAccountHolder rather than on the fragment, so while it is set, later
            // calls from any instance skip the task.
            SharedAccountHolder.cachedAccount = account
        }
        return SharedAccountHolder.cachedAccount!!
    }

    fun fetchUserDetails() {

        showProgress()

        // Uses the cached login account, whereas the update methods read
        // SessionHolder.activeAccount.
        val userId = loadCurrentAccount().userId
        // Nothing is returned to this method, so the progress shown above stays up after it
        // returns.
        viewModel.repository.postGetAccountProfile(userId, "GET_USER_DETAIL_BY_ID_TAG")
    }

    override fun buildHeader(): ToolbarData {
        val moduleName = ModuleResources.getModuleTitle("MY_PROFILE")
        return buildCenterToolbar(moduleName)
    }

    /**
     * Redraws every row after list items were changed in place.
     */
    fun refreshAdapter() {
        (binding.rcvMyAccount.adapter as ProfileListAdapter).notifyDataSetChanged()
    }



    fun updatePrimaryEmail(newEmail: String) {
        showProgress()

        // Same sequence in each update method: show progress, record the value, read the user id
        // and account number from the active session, then pass only the changed field with its
        // own tag and code to updateAccountProfile.
        newPrimaryEmail = newEmail

        val userId = SessionHolder.activeAccount.userId
        val accountNumber = SessionHolder.activeAccount.accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_PRIMARY_EMAIL_TAG",
            4,
            userId = userId,
            accountNumber = accountNumber,
            emailAddress = newEmail
        )
    }

    fun updateSecondaryEmail(newEmail: String) {
        showProgress()

        newSecondaryEmail = newEmail

        val userId = SessionHolder.activeAccount.userId
        val accountNumber = SessionHolder.activeAccount.accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_SECONDARY_EMAIL_TAG",
            5,
            userId = userId,
            accountNumber = accountNumber,
            secondaryEmail = newEmail
        )
    }

    /**
     * consentFlag carries the result of the phone confirmation dialog and is sent as
     * isUserConsent.
     */
    fun updateHomePhone(newHomePhone: String,consentFlag:Boolean) {
        showProgress()

        newHomePhoneNumber = newHomePhone

        val userId = SessionHolder.activeAccount.userId
        val accountNumber = SessionHolder.activeAccount.accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_HOME_PHONE_TAG",
            2,
            userId = userId,
            accountNumber = accountNumber,
            homePhone = newHomePhone,
            isUserConsent = consentFlag
        )
    }

    fun updateWorkPhone(newWorkPhone: String,consentFlag:Boolean) {
        showProgress()

        newWorkPhoneNumber = newWorkPhone

        val userId = SessionHolder.activeAccount.userId
        val accountNumber = SessionHolder.activeAccount.accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_WORK_PHONE_TAG",
            3,
            userId = userId,
            accountNumber = accountNumber,
            workPhone = newWorkPhone,
            isUserConsent = consentFlag
        )
    }

    fun updateMobile(newMobile: String,consentFlag:Boolean) {
        showProgress()

        newMobileNumber = newMobile

        val userId = SessionHolder.activeAccount.userId
        val accountNumber = SessionHolder.activeAccount.accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_MOBILE_TAG",
            1,
            userId = userId,
            accountNumber = accountNumber,
            mobilePhone = newMobile,
            isUserConsent = consentFlag
        )
    }

    fun updateUsername(oldName: String, newName: String) {
        showProgress()

        oldUserName = oldName
        newUserName = newName

        val userId = SessionHolder.activeAccount.userId
        val accountNumber = SessionHolder.activeAccount.accountNumber
        // Unlike the other updates, the username change goes straight to the repository and sends
        // both the old and the new name.
        viewModel.repository.postUpdateUsernameAlphaNumeric(userId, oldName,newName,accountNumber,"UPDATE_USERNAME_TAG")

    }

    fun updateSecurityQuestion(secQueId: String, secAnswer: String) {
        showProgress()

        secQuestionId = secQueId
        // this. is required because the parameter secAnswer shadows the field of the same name.
        this.secAnswer = secAnswer

        val userId = SessionHolder.activeAccount.userId
        val accountNumber = SessionHolder.activeAccount.accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_SEC_QUESTION_TAG",
            6,
            userId = userId,
            accountNumber = accountNumber,
            secQuesId = secQueId,
            secAns = secAnswer
        )
    }

}
