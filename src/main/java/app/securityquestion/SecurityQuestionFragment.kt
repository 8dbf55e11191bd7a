/*
 * Lets a user pick a security question from a server-supplied list and enter an answer, inside a
 * dialog fragment. onViewCreated builds the toolbar and the two text fields and shows the loading
 * dialog. It then requests the questions, first resolving the user id from a cached or freshly
 * loaded account when the user is logged in. SecurityQuestionCallback fills questions and calls
 * selectQuestion, and SecurityQuestionSelectHandler also routes a picked item there. Submit runs
 * FormValidator, and its SecurityQuestionValidationHandler passes the selected id and answer to
 * submitListener.
 */
package app.securityquestion

import logging.ErrorLogger
import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SharedAccountHolder
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import app.account.AccountInfo
import app.cache.tasks.LoadLoginUsersTask
import app.click.BaseFragment
import app.click.ToolbarBinder
import app.click.ToolbarData
import app.layout.binding.SecurityQuestionBinding
import app.meters.MeterDataRequest
import app.cache.PreferenceStore
import app.selection.ListItem
import app.ui.actions.ViewClickListener
import app.util2.SessionUtils.Helpers as LabelUtils
import app.util2.LoadingDialog
import com.pelnelio.sdgeemr.R
import form.validation.FormValidator
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import textinput.TextFieldBuilder
import validation.LengthValidator
import validation.RequiredFieldRule

class SecurityQuestionFragment : BaseFragment() {

    lateinit var binding: SecurityQuestionBinding
    var questionField: TextFieldBuilder? = null
    var answerField: TextFieldBuilder? = null
    /**
     * Filled by SecurityQuestionCallback from the server reply; selectQuestion picks its entries
     * from this list.
     */
    var questions = ArrayList<ListItem>()
    var selectedQuestion: ListItem? = null
    /**
     * Starts as "0". It is replaced first by the argument and then by each selectQuestion call,
     * and it is the id sent on submit.
     */
    var selectedQuestionId = DEFAULT_INDEX.toString()
    interface SubmitListener {
        fun submit(questionId: String, answer: String, fm: DialogFragment)
    }

    /**
     * While this is null, a successful validation submits nothing. When set, it receives this
     * fragment as fm.
     */
    var submitListener: SubmitListener? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SecurityQuestionBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            // A bundle that is present but lacks the key yields "0", the same as the default.
            selectedQuestionId = requireArguments().getString("SELECTED_QUESTION_ID_KEY", "0")
        }
        val toolbar = ToolbarData().apply {
            setLeftIcon(
                text = getString(R.string.sdge_icon_back),
                clickListener = { dismiss() },
                importance = 1,
                leftIconAccessibilityText = LabelUtils.getStringRes(R.string.ML_GO_BACK)
            )
            setCenterHeader(
                centerText = LabelUtils.getStringRes(R.string.ML_SECURITY_QUESTION)
            )
            setToolbarAccessibility(
                toolBarAccessibilityText = LabelUtils.getStringRes(R.string.ML_SECURITY_QUESTION)
            )
            setMargin()
        }
        (context as? Activity)?.let {
            ToolbarBinder.applyToolbarToView(it, toolbar, view)
        }
        context?.let {
            val textFieldBuilder = TextFieldBuilder(it, binding.eltSecurityQuestion)

            textFieldBuilder.applyInputType(InputType.TYPE_CLASS_TEXT)
            // A tap on the down icon is handed to a new ViewClickListener built for this fragment.
            val iconString = getString(R.string.sdge_icon_down)
            textFieldBuilder.setEndIcon(
                iconString,
                listener = {
                    ViewClickListener(this@SecurityQuestionFragment, 5).onClick(it)
                }
            )
            questionField = textFieldBuilder
            val answerFieldBuilder = TextFieldBuilder(it, binding.eltSecurityQuestionValue)
            answerFieldBuilder.applyInputType(InputType.TYPE_CLASS_TEXT)
            // Input is capped at 100 characters. Both rules below check the text again on each
            // change and use the same error label.
            answerFieldBuilder.setMaxLength(100)
            val lengthValidator = LengthValidator(
                4,
                100,
                LabelUtils.getStringRes(R.string.ML_SECURITY_ANSWER_INVALID)
            )
            answerFieldBuilder.addTextChangeListener(lengthValidator)
            answerFieldBuilder.addTextChangeListener(
                RequiredFieldRule(
                    LabelUtils.getStringRes(R.string.ML_SECURITY_ANSWER_INVALID)
                )
            )
            answerField = answerFieldBuilder
        }
        val cancelListener = View.OnClickListener { dismiss() }
        binding.btnCancel.setOnClickListener(cancelListener)
        binding.btnSubmit.setOnClickListener{
            // Only the answer field's rules are checked. On success the handler reads
            // selectedQuestionId and the answer back from this fragment.
            FormValidator(requireContext()).apply { callback = SecurityQuestionValidationHandler(this@SecurityQuestionFragment) }.validate(answerField!!.listenerHolder)
        }
        activity?.let {
            // Shown before the request so that SecurityQuestionCallback can dismiss it when the
            // reply arrives.
            LoadingDialog.showLoading(it)
        }
        var userId = "0"
        // When the user is not logged in, the request is sent with user id "0".
        if (PreferenceStore.getBooleanPreference("com.pelnelio.scm.is_login")) {
            // When SharedAccountHolder.cachedAccount is unset, the login users are loaded and the result is cached in SharedAccountHolder.cachedAccount so
            // later calls skip the load.
            if (SharedAccountHolder.cachedAccount == null) {
                val task = LoadLoginUsersTask
                var data: List<AccountInfo> = ArrayList<AccountInfo>()
                val executor = Executors.newSingleThreadExecutor()
                // future.get() runs on the executor's thread, not the calling one; shutdown() only
                // stops new submissions and does not cancel this one.
                val future = executor.submit(task)
                executor.execute {
                    try {
                        data = future.get()
                    } catch (e: InterruptedException) {
                        logging.ErrorLogger.log(e)
                    } catch (e: ExecutionException) {
                        logging.ErrorLogger.log(e)
                    }
                    // Prefers the default account and otherwise takes the first one. An empty or
                    // failed load leaves null, so the request then uses "0".
                    val p = data.firstOrNull { it.isDefaultAccount } ?: data.firstOrNull()
                    val loggedInData = p
                    SharedAccountHolder.cachedAccount = loggedInData
                    // The request is started back on the main thread. The return below skips the
                    // synchronous request, so it is sent only once.
                    activity?.runOnUiThread {
                        requestSecurityQuestions(SharedAccountHolder.cachedAccount?.userId ?: "0")
                    }
                }
                executor.shutdown()
                return
            }

            // Falls back to "0" if SharedAccountHolder.cachedAccount is still null, for example when the load failed or returned no
            // accounts.
            userId = SharedAccountHolder.cachedAccount?.userId ?: userId
        }
        requestSecurityQuestions(userId)
    }

    /**
     * Sends UserID and the stored language code (default "EN") with the tag
     * GET_SECURITY_QUESTION_TAG. The reply reaches a SecurityQuestionCallback bound to this
     * fragment.
     */
    private fun requestSecurityQuestions(userId: String) {
        val m = HashMap<String, String>()
        m.put("UserID", userId)
        m.put("LanguageCode", (PreferenceStore.getPreference("com.pelnelio.scm.language_code", "EN") as String))
        MeterDataRequest(SecurityQuestionCallback(this)).post(
            "https://api.portal.example/api/v1/Common/GetSecurityQuestions",
            "GET_SECURITY_QUESTION_TAG",
            m
        )
    }

    /**
     * A null item changes nothing. Otherwise the kept item, its id and the question field's text
     * are updated together.
     */
    fun selectQuestion(item: ListItem?) {
        if (item == null) {
            return
        }
        selectedQuestion = item
        selectedQuestionId = item.optionId
        questionField?.setText(item.getText())
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
