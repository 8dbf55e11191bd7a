/*
 * Shows one promotional tile built from a message passed as JSON in the fragment arguments.
 * onViewCreated parses that JSON into messageData, copies its titles and link text into the bound
 * views and loads the background image from topic_url. A button tap then hands DEFAULT_INDEX and
 * the parsed message to the listener set on the instance.
 */
package app.alralia

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.billing2.TopicMessage
import app.layout.binding.PromotilesFragmentBinding
import imageloader.ImageLoader
import org.json.JSONObject
import ui.image.ImageUtils

class PromoTilesFragment : Fragment() {
    interface OnTileClickListener {
        fun onTileClick(position: Int, messageData: TopicMessage)
    }

    /**
     * Set from outside after construction and not kept in the arguments. While it is null, a
     * button tap calls nothing.
     */
    var listener: OnTileClickListener? = null
    var messageData: TopicMessage? = null

    lateinit var binding: PromotilesFragmentBinding

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = PromotilesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val jsonString = arguments?.getString("MESSAGE_DATA_KEY")
        messageData = jsonString?.let { TopicMessage.fromJson(JSONObject(it)) }

        binding.txtMainTopic.text = messageData?.main_topic
        binding.txtMessage.text = messageData?.message_title
        binding.txtTopic.text = messageData?.topic
        binding.btnButton.text = messageData?.topic_linktext
        // Fails fast when the fragment is not attached
        requireContext()
        val uri = Uri.parse(messageData?.topic_url)
        ImageUtils.loadImage(ImageLoader, uri, binding.backgroundImageView)

        binding.btnButton.setOnClickListener {
            listener?.onTileClick(DEFAULT_INDEX, messageData as TopicMessage)
        }
    }
}
