/*
 * Shows a questionnaire one question at a time, parsed from the JSON in the "QUESTION_LIST_KEY"
 * argument. questionList keeps every parsed question. filteredQuestions holds the ones shown, and
 * includes "37" and "38" only as question "35"'s stored answer allows. showCurrentQuestion draws
 * filteredQuestions[currentIndex] through OptionAdapter. Its rows highlight the option whose id
 * equals the question's questionAttribute, and each row gets an OptionClickListener that records
 * taps. The submit button's label switches from next to done on the last shown question.
 */
package app.enrollment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing4.Question
import app.billing4.QuestionOption
import app.click.BaseFragment
import com.google.gson.Gson
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.sdgeemr.R
import app.layout.binding.PricingQuestionnaireBinding
import view.decoration.SpacingDecoration
import app.misc.CursorCountMapper.getDimensionValue
import drawable.DrawableBuilder
import app.network2.ClickActionListener
import app.network2.ClickDispatcher as ClickForwarder
import app.observers.ClickDispatcher
import app.util2.ThemeColors
import app.util2.SessionUtils.Helpers as Utility
import app.util2.hasText
import app.util2.isBlankText
import app.util2.setHighlightForeground

class PricingQuestionnaireFragment : BaseFragment() {
    lateinit var binding: PricingQuestionnaireBinding
    /**
     * This indexes filteredQuestions, not questionList. showCurrentQuestion draws nothing when it
     * is out of range.
     */
    var currentIndex = INITIAL_INDEX
    /**
     * This stays null when arguments or the JSON are missing. In that case no question is ever
     * drawn.
     */
    var filteredQuestions: ArrayList<Question>? = null
    var isLastQuestion: Boolean = false
    /**
     * This is the full parsed list. OptionClickListener searches it to restore "37" and "38" after
     * question "35"'s answer changes.
     */
    var questionList: ArrayList<Question>? = null

    interface OnQuestionsDoneListener {
        fun onQuestionsDone(flow: Int, answerList: ArrayList<Question>, ft: androidx.fragment.app.DialogFragment)
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    var callback: OnQuestionsDoneListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit, so it must be assigned here before onViewCreated or any other
        // member touches it.
        binding = PricingQuestionnaireBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            val questionListJson = requireArguments().getString("QUESTION_LIST_KEY")
            // Blank JSON and parse failures both give a null container. questionList then stays
            // null instead of the fragment crashing.
            val container: QuestionsPayload? = try {
                if (!questionListJson.isBlankText()) {
                    Gson().fromJson(questionListJson, QuestionsPayload::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            questionList = container?.questions

            // Questions 37 and 38 are only shown as follow-ups of question 35, depending on its answer
            questionList?.let { list ->
                filteredQuestions = ArrayList()
                // Questions are walked in source order. "35" is kept and immediately followed by
                // its permitted follow-ups, while "37" and "38" are skipped where they otherwise
                // appear. For example, [35 answered 113, 36, 37, 38] becomes [35, 37, 38, 36].
                for (q in list) {
                    when {
                        q.questionId.equals("35", ignoreCase = true) -> {
                            filteredQuestions?.add(q)
                            // An unanswered "35" adds no follow-ups at all.
                            if (q.questionAttribute.hasText()) {
                                when {
                                    q.questionAttribute.equals("113", ignoreCase = true) -> {
                                        list.find { it.questionId.equals("37", ignoreCase = true) }?.let { filteredQuestions?.add(it) }
                                        list.find { it.questionId.equals("38", ignoreCase = true) }?.let { filteredQuestions?.add(it) }
                                    }

                                    q.questionAttribute.equals("114", ignoreCase = true) -> {
                                        list.find { it.questionId.equals("37", ignoreCase = true) }?.let { filteredQuestions?.add(it) }
                                    }
                                }
                            }
                        }

                        !q.questionId.equals("37", ignoreCase = true) && !q.questionId.equals("38", ignoreCase = true) -> {
                            filteredQuestions?.add(q)
                        }
                    }
                }
            }
        }
        // The buttons below are wired even when no questions were parsed.
        binding.rcvQuestionOptionList.setHasFixedSize(true)
        binding.rcvQuestionOptionList.layoutManager = LinearLayoutManager(context)
        binding.rcvQuestionOptionList.overScrollMode = View.OVER_SCROLL_NEVER
        binding.rcvQuestionOptionList.addItemDecoration(
            SpacingDecoration(
                getDimensionValue(
                    R.dimen.horizontal_vertical_cell_spacing
                ).toInt()
            )
        )

        binding.icClose.setOnClickListener(ClickDispatcher(this, 14))
        binding.btnSkipSurvey.setOnClickListener(ClickForwarder(this, 13))
        binding.btnSubmit.setOnClickListener(ClickActionListener(this, 15))

        // The label starts as next. showCurrentQuestion then switches it to done if the first
        // question is also the last one.
        updateNextButton(false)
        showCurrentQuestion()
    }


    /**
     * isLastQuestion mirrors the label, so other code can tell whether submit means next or done.
     */
    fun updateNextButton(last: Boolean) {
        isLastQuestion = last
        binding.btnSubmit.text =
            if (last) Utility.getStringResource(R.string.ML_DONE) else Utility.getStringResource(R.string.ML_NEXT)
    }


    /**
     * Each call installs a new OptionAdapter, so the highlight always reflects the question's
     * current questionAttribute. With three shown questions and currentIndex 2, the label becomes
     * done. options must be non-null, or `!!` throws.
     */
    fun showCurrentQuestion() {
        val questions = filteredQuestions
        if (questions == null || questions.size <= 0) return
        if (currentIndex < 0 || currentIndex >= questions.size) return

        val question = questions[currentIndex]
        binding.txtQuestion.text = question.questionText
        val context = binding.rcvQuestionOptionList.context
        binding.rcvQuestionOptionList.adapter = OptionAdapter(context, question.options!!, question)
        updateNextButton(currentIndex == questions.size - 1)
    }

    /**
     * The adapter is an inner class so its rows can hand the enclosing fragment to
     * OptionClickListener.
     */
    inner class OptionAdapter(
        private val context: Context, private val options: ArrayList<QuestionOption>,
        val question: Question
    ) : RecyclerView.Adapter<OptionAdapter.OptionViewHolder>() {

        /**
         * The unselected-row card is built lazily, once per adapter. It has the theme background
         * fill and a 1dp border in the divider color.
         */
        private val uiBackgroundDrawable: Drawable by lazy {
            DrawableBuilder().apply {
                rectangle()
                // Theme attributes that do not hold a color resolve to -1
                val backgroundValue = TypedValue()
                context.theme.resolveAttribute(R.attr.uiBackgroundColor, backgroundValue, true)
                solidColor(
                    if (backgroundValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && backgroundValue.type <= TypedValue.TYPE_LAST_COLOR_INT) backgroundValue.data else -1
                )
                cornerRadius(getDimensionValue(R.dimen.card_corner_radius).toInt())
                strokeWidth(GlobalAccess.getAppContext().resources.getDimension(R.dimen.margin_1dp).toInt())
                val dividerValue = TypedValue()
                context.theme.resolveAttribute(R.attr.lineDividerColor, dividerValue, true)
                strokeColor(
                    if (dividerValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && dividerValue.type <= TypedValue.TYPE_LAST_COLOR_INT) dividerValue.data else -1
                )
            }.build()
        }

        /**
         * The selected-row card has the same fill with a 3dp border in the primary color.
         * Color.parseColor throws IllegalArgumentException if that string cannot be parsed.
         */
        private val lineDividerDrawable: Drawable by lazy {
            DrawableBuilder().apply {
                rectangle()
                val backgroundValue = TypedValue()
                context.theme.resolveAttribute(R.attr.uiBackgroundColor, backgroundValue, true)
                solidColor(
                    if (backgroundValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && backgroundValue.type <= TypedValue.TYPE_LAST_COLOR_INT) backgroundValue.data else -1
                )
                cornerRadius(getDimensionValue(R.dimen.card_corner_radius).toInt())
                strokeWidth(getDimensionValue(R.dimen.margin_3dp).toInt())
                strokeColor(Color.parseColor(ThemeColors.primaryColor()))
            }.build()
        }

        private val inflater = LayoutInflater.from(context)

        /**
         * There is one row per option of the single question this adapter shows.
         */
        override fun getItemCount(): Int = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = inflater.inflate(R.layout.priing_question_options_list_item, parent, false)
            return OptionViewHolder(view)
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val option = options[position]

            holder.optionText.text = Utility.fromHtmlText(option.optionText)
            holder.itemView.setHighlightForeground()
            holder.container.background =
                when {
                    // A row counts as selected when its optionId equals the stored answer,
                    // ignoring case. newDrawable gives each row its own instance instead of
                    // sharing one Drawable's state, and the shared instance is used only when
                    // constantState is null.
                    question.questionAttribute.equals(option.optionId, ignoreCase = true) -> {
                        lineDividerDrawable.constantState?.newDrawable() ?: lineDividerDrawable
                    }
                    else -> {
                        uiBackgroundDrawable.constantState?.newDrawable() ?: uiBackgroundDrawable
                    }
                }

            // A blank or unrecognised imageLink hides the icon view entirely.
            val iconText = holder.iconLabelFor(option.imageLink)
            if (iconText.hasText()) {
                holder.optionIcon.text = iconText
                holder.optionIcon.setTextColor(iconColor(option.imageLink))
                holder.optionIcon.visibility = View.VISIBLE
            } else {
                holder.optionIcon.visibility = View.GONE
            }

            // The adapter itself is passed so the listener writes the answer into this adapter's
            // question.
            holder.itemView.setOnClickListener(OptionClickListener(this,option,this@PricingQuestionnaireFragment))
        }

        /**
         * "cancel" maps to red and "check_circle" to green. Anything else, including
         * "remove_circle" and null, gets textColorBlack3.
         */
        private fun iconColor(iconName: String?): Int {
            val colorRes = when (iconName) {
                "cancel" -> R.color.red
                "check_circle" -> R.color.icon_color_green
                else -> R.color.textColorBlack3
            }
            return ContextCompat.getColor(GlobalAccess.getAppContext(), colorRes)
        }

        inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val optionIcon: TextView = view.findViewById(R.id.optionIconView)
            val optionText: TextView = view.findViewById(R.id.txtOptionText)
            val container: View = view.findViewById(R.id.containerView)
            /**
             * This returns the string resource used as the icon glyph for the three known icon
             * names, or "" for blank or unknown names.
             */
            fun iconLabelFor(iconName: String?): String {
                if (iconName.isBlankText())
                    return ""

                return when (iconName) {
                    "check_circle" -> Utility.getStringResource(R.string.sdge_right_icon_circle)
                    "remove_circle" -> Utility.getStringResource(R.string.sdge_remove_icon_circle)
                    "cancel" -> Utility.getStringResource(R.string.sdge_icon_close_circle)
                    else -> ""
                }
            }
        }
    }

    /**
     * This is Gson's target for the argument JSON: an object whose "questions" array fills the
     * list. A missing field leaves it null.
     */
    class QuestionsPayload {
        var questions: ArrayList<Question>? = null
    }
}
