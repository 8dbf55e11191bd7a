/*
 * Inflates a single image view and sets its picture once the view has been created.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import v4.TutorialImageBinding

// One tutorial page; the drawable to show comes in the "IMAGE_ID_KEY" argument.
class TutorialImageFragment : Fragment() {

    lateinit var binding: TutorialImageBinding
    var imageId: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = TutorialImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            // With no arguments, or no "IMAGE_ID_KEY" in them, imageId stays 0.
            imageId = arguments?.getInt("IMAGE_ID_KEY") ?: 0
        }
        binding.imgTutorialImage.setImageResource(imageId)
    }
}
