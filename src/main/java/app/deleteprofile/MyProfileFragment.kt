package app.deleteprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.z
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.l_2
import app.account.AccountInfo
import app.account.settings.ProfileViewModel
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment2
import app.click.ToolbarData
import app.logging.ErrorLogger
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


    var dialogFragment: DialogFragment? = null

    lateinit var viewModel: ProfileViewModel
    lateinit var binding: MyProfileFragmentBinding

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
            fragment.activity?.let { context ->
                val baseMessage =
                    fragment.getLocalizedString(R.string.ML_CHANGING_EMAIL_CONFIRMATION_MESSAGE)
                val message = baseMessage.replace("[data]", newEmail)
                val title = fragment.getLocalizedString(R.string.ML_EMAIL_UPDATES)
                val positive = fragment.getLocalizedString(R.string.ML_UPDATE)
                val negative = fragment.getLocalizedString(R.string.ML_CANCEL)
                ScmAlertDialog.show3(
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
                ScmAlertDialog.show3(
                    message,
                    context,
                    title,
                    positiveText = positive,
                    positiveListener = positiveListener,
                    negativeText = negative,
                    consentMessage = consentMessage,
                    consentDefaultState = checkState.element,
                    consentListener = ConsentCheckListener(checkState)
                )
            }
        }
    }

    interface ResultCallback {
        fun onResult(result: Boolean)
    }

    override fun observeViewModel() {

        viewModel.profileDetail.observe(this, ScreenObserver(this, 4))

        viewModel.errorResponse.observe(this, ObserverDispatcher2(this, 2))

        viewModel.failureResponse.observe(this, ObserverDispatcher(this, 3))

    }

    override fun initViewModel() {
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
        binding.rcvMyAccount.setHasFixedSize(true)
        binding.rcvMyAccount.run {
            layoutManager =
                LinearLayoutManager(this@MyProfileFragment.context)
            l_2.g(binding.rcvMyAccount)
            addItemDecoration(
                DividerDecoration(context)
            )
        }

        fetchUserDetails()
    }

    // Loads the saved login users once, keeping the default one or else the first
    fun loadCurrentAccount(): AccountInfo {
        if (z.k == null) {
            var result: Any = ArrayList<AccountInfo>()
            val service = Executors.newSingleThreadExecutor()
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
                account = users.firstOrNull { it.isDefault } ?: users[0]
            }
            z.k = account
        }
        return z.k!!
    }

    fun fetchUserDetails() {

        showProgress()

        val userId = loadCurrentAccount().userId
        viewModel.repository.postGetAccountProfile(userId, "GET_USER_DETAIL_BY_ID_TAG")
    }

    override fun buildHeader(): ToolbarData {
        val moduleName = ModuleResources.getModuleName("MY_PROFILE")
        return getToolbarData(moduleName)
    }

    fun refreshAdapter() {
        (binding.rcvMyAccount.adapter as ProfileListAdapter).notifyDataSetChanged()
    }



    fun updatePrimaryEmail(newEmail: String) {
        showProgress()

        newPrimaryEmail = newEmail

        val userId = SessionHolder.getAccount().userId
        val accountNumber = SessionHolder.getAccount().accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_PRIMARY_EMAIL_TAG",
            4,
            mUserId = userId,
            mAccountNumber = accountNumber,
            mPrimaryEmail = newEmail
        )
    }

    fun updateSecondaryEmail(newEmail: String) {
        showProgress()

        newSecondaryEmail = newEmail

        val userId = SessionHolder.getAccount().userId
        val accountNumber = SessionHolder.getAccount().accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_SECONDARY_EMAIL_TAG",
            5,
            mUserId = userId,
            mAccountNumber = accountNumber,
            mSecondaryEmail = newEmail
        )
    }

    fun updateHomePhone(newHomePhone: String,consentFlag:Boolean) {
        showProgress()

        newHomePhoneNumber = newHomePhone

        val userId = SessionHolder.getAccount().userId
        val accountNumber = SessionHolder.getAccount().accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_HOME_PHONE_TAG",
            2,
            mUserId = userId,
            mAccountNumber = accountNumber,
            mHomePhone = newHomePhone,
            mConsentFlag = consentFlag
        )
    }

    fun updateWorkPhone(newWorkPhone: String,consentFlag:Boolean) {
        showProgress()

        newWorkPhoneNumber = newWorkPhone

        val userId = SessionHolder.getAccount().userId
        val accountNumber = SessionHolder.getAccount().accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_WORK_PHONE_TAG",
            3,
            mUserId = userId,
            mAccountNumber = accountNumber,
            mWorkPhone = newWorkPhone,
            mConsentFlag = consentFlag
        )
    }

    fun updateMobile(newMobile: String,consentFlag:Boolean) {
        showProgress()

        newMobileNumber = newMobile

        val userId = SessionHolder.getAccount().userId
        val accountNumber = SessionHolder.getAccount().accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_MOBILE_TAG",
            1,
            mUserId = userId,
            mAccountNumber = accountNumber,
            mMobile = newMobile,
            mConsentFlag = consentFlag
        )
    }

    fun updateUsername(oldName: String, newName: String) {
        showProgress()

        oldUserName = oldName
        newUserName = newName

        val userId = SessionHolder.getAccount().userId
        val accountNumber = SessionHolder.getAccount().accountNumber
        viewModel.repository.postUpdateUsernameAlphaNumeric(userId, oldName,newName,accountNumber,"UPDATE_USERNAME_TAG")

    }

    fun updateSecurityQuestion(secQueId: String, secAnswer: String) {
        showProgress()

        secQuestionId = secQueId
        this.secAnswer = secAnswer

        val userId = SessionHolder.getAccount().userId
        val accountNumber = SessionHolder.getAccount().accountNumber

        viewModel.updateAccountProfile(
            "UPDATE_SEC_QUESTION_TAG",
            6,
            mUserId = userId,
            mAccountNumber = accountNumber,
            mSecQuestion = secQueId,
            mSecAnswer = secAnswer
        )
    }

}
