/*
 * Shows a trial offer tile built from a message passed as JSON. newInstance stores that JSON under
 * MESSAGE_DATA_KEY, and onViewCreated reads it back, parses it into messageData and fills the
 * title, message, description and button text. The topic line is always hidden, and the background
 * image is loaded from topic_url. A button tap passes DEFAULT_INDEX and the parsed message to
 * listener. PromoTilesAdapter copies listener onto each fresh instance it creates, because the
 * listener is not part of the arguments.
 */
package app.alralia

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.billing2.TopicMessage
import app.layout.binding.TrialMessageFragmentBinding
import app.util2.ViewUtils
import imageloader.ImageLoader
import org.json.JSONObject
import ui.image.ImageUtils

class TrialMessageFragment : Fragment() {

    var listener: PromoTilesFragment.OnTileClickListener? = null
    var messageData: TopicMessage? = null

    lateinit var binding: TrialMessageFragmentBinding

    companion object {
        const val DEFAULT_INDEX = 0

        /** The message JSON is read back from MESSAGE_DATA_KEY in onViewCreated. */
        fun newInstance(messageJson: String): TrialMessageFragment {
            return TrialMessageFragment().apply {
                // Only the JSON string is kept, so the message is parsed again from it each time
                // the view is created.
                arguments = Bundle().apply { putString("MESSAGE_DATA_KEY", messageJson) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TrialMessageFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val jsonString = arguments?.getString("MESSAGE_DATA_KEY")
        messageData = jsonString?.let { TopicMessage.fromJson(JSONObject(it)) }

        binding.txtMainTopic.text = messageData?.main_topic
        binding.txtTopic.text = messageData?.topic
        binding.txtMessage.text = messageData?.message_title
        binding.txtDescription.text = messageData?.topic_descp
        if (ViewUtils.isBlankText(messageData?.topic_descp)) {
            binding.txtDescription.visibility = View.GONE
        } else {
            binding.txtDescription.visibility = View.GONE
        }

        binding.btnButton.text = messageData?.topic_linktext

        // This runs after the text is set, so txtTopic still holds the topic even though it is
        // never shown.
        binding.txtTopic.visibility = View.GONE

        // Fails fast when the fragment is not attached
        requireContext()
        val uri = Uri.parse(messageData?.topic_url)
        ImageUtils.loadImage(ImageLoader, uri, binding.backgroundImageView)

        binding.btnButton.setOnClickListener {
            listener?.onTileClick(DEFAULT_INDEX, messageData as TopicMessage)
        }
    }
}
