/*
 * Shows one message, either as a plain notice or as a request summary. onCreateView inflates the
 * layout and builds MessageBinding from four child views; binding is lateinit, so onViewCreated
 * and the handlers need onCreateView to have run first. onViewCreated decodes a MessageModel from
 * the JSON argument, fills the title, text and button by the model's status, then attaches
 * LinkClickHandler to links and ActivityClickListener to the button. data and service are public
 * so the handlers can read the model and send actions; while service is null, those actions are
 * dropped by the safe calls.
 */
package message

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.google.gson.Gson
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.sdgeemr.R
import app.layout.binding.MessageBinding
import app.click.ToolbarBinder.ToolbarListener
import app.click.ActivityClickListener
import app.util2.SessionUtils
import app.util2.ViewUtils

class MessageDetailFragment : Fragment() {
    /**
     * Null when the argument JSON was blank or failed to parse; then neither status branch runs
     * and the views keep their inflated content.
     */
    var data: MessageModel? = null
    var service: ToolbarListener? = null
    /** data and service under the names the dispatcher's request-status branch reads. */
    val messageItem: MessageModel? get() = data
    val actionListener: ToolbarListener? get() = service
    lateinit var binding: MessageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val fragmentLayout =
            inflater.inflate(
                R.layout.toolbar_multiple_message_item_fragment,
                container,
                false,
            )
        // viewId is advanced before each lookup so the exception names the first view not found;
        // with txtButton absent, the message shows the txtButton resource name.
        var viewId = R.id.iconView
        val iconView = ViewBindings.findChildViewById<IconTextView>(fragmentLayout, viewId)
        if (iconView != null) {
            viewId = R.id.txtButton
            val txtButton = ViewBindings.findChildViewById<SCMTextView>(fragmentLayout, viewId)
            if (txtButton != null) {
                viewId = R.id.txtMessage
                val txtMessage = ViewBindings.findChildViewById<SCMTextView>(fragmentLayout, viewId)
                if (txtMessage != null) {
                    viewId = R.id.txtTitle
                    val title = ViewBindings.findChildViewById<SCMTextView>(fragmentLayout, viewId)
                    if (title != null) {
                        // The root is cast to LinearLayout, so the layout's root element must be
                        // one or this throws ClassCastException.
                        binding =
                            MessageBinding(
                                fragmentLayout as LinearLayout,
                                iconView,
                                txtButton,
                                txtMessage,
                                title,
                            )
                        return fragmentLayout
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + fragmentLayout.resources.getResourceName(viewId)
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // No argument text gives a default MessageModel with status 0 and placeholder text;
        // parseable JSON gives the parsed model; blank or malformed JSON is logged and gives null.
        this.data =
            if (ViewUtils.hasText(arguments?.getString(MESSAGE_DATA))) {
                val json = arguments?.getString(MESSAGE_DATA)
                try {
                    if (!ViewUtils.isBlankText(json)) {
                        Gson().fromJson(
                            json,
                            MessageModel::class.java,
                        )
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                MessageModel()
            }
        binding.txtMessage.movementMethod =
            LinkMovementMethod.getInstance()
        // Only statuses 0 and 1 are handled; any other status, or null data, leaves the texts and
        // button untouched.
        when (data?.status) {
            0 -> {
                binding.txtButton.visibility = View.GONE
                binding.txtTitle.text = data?.title
                binding.txtMessage.text =
                    SessionUtils.fromHtmlText(
                        data?.description ?: "",
                    )
                // Color.parseColor throws IllegalArgumentException on an unparseable string, so
                // the model's color fields must hold values such as "#FFFFFF".
                binding.txtTitle.setTextColor(
                    Color.parseColor(
                        data?.titleColor ?: "#FFFFFF",
                    ),
                )
                binding.txtMessage.setTextColor(
                    Color.parseColor(
                        data?.descriptionColor ?: "#FFFFFF",
                    ),
                )
                binding.txtMessage.setLinkTextColor(
                    Color.parseColor(
                        data?.descriptionColor ?: "#FFFFFF",
                    ),
                )
                binding.iconView.text =
                    SessionUtils.getStringRes(data?.iconResId ?: R.string.sdge_icon_warning)
                binding.iconView.setTextColor(
                    Color.parseColor(
                        data?.titleColor ?: "#FFFFFF",
                    ),
                )
            }
            1 -> {
                val txtButton = binding.txtButton

                var b = false
                // b records whether request items exist; the button text is the same either way,
                // and b only decides whether the status line is appended.
                if (data?.details?.items?.isNotEmpty() == true) {
                    b = true
                    binding.txtButton.text =
                        SessionUtils.getStringRes(
                            R.string.ML_VIEW_REQUEST,
                        )
                } else {
                    binding.txtButton.text =
                        SessionUtils.getStringRes(
                            R.string.ML_VIEW_REQUEST,
                        )
                }
                txtButton.visibility = View.VISIBLE
                ViewUtils.setUnderline(binding.txtButton)

                binding.txtTitle.text = data?.details?.title
                var text = data?.details?.description ?: ""
                if (b) {
                    text += "<br/><br/>"
                    // Appends the status of the item at currentIndex, or index 0 when it is null;
                    // with 3 items and currentIndex 2, the text is the description, two line
                    // breaks, the ML_STATUS string, ": " and items[2].status. currentIndex must
                    // lie within the item list.
                    text +=
                        "${SessionUtils.getStringRes(R.string.ML_STATUS)}: ${data?.details?.items!![data?.details?.currentIndex ?: 0].status}"
                }
                binding.txtMessage.text =
                    SessionUtils.fromHtmlText(
                        text,
                    )
            }
        }

        val txtMessage = binding.txtMessage
        // Attached for every status, but LinkClickHandler acts only on status 0 messages.
        ViewUtils.setUrlClickListener(txtMessage, LinkClickHandler(this))

        binding.txtButton.setOnClickListener(ActivityClickListener(this, 1))
    }

    companion object {
        /**
         * Argument key under which the message JSON must be stored for onViewCreated to read it.
         */
        private val MESSAGE_DATA = "MESSAGE_DATA_KEY"
        const val DEFAULT_TYPE = 0
    }
}
