/*
 * Hand-written binding for one tutorial image page: inflate builds the layout and can add it to a
 * parent, and bind casts the root and finds the image view.
 */
package v4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.pelnelio.sdgeemr.R

/**
 * View binding of layout tutorial_image_item: one tutorial page image.
 */
class TutorialImageBinding private constructor(
    val root: FrameLayout,
    val imgTutorialImage: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TutorialImageBinding {
            // Inflating against the parent without attaching keeps the XML layout params; the view
            // is added only when asked, and a null parent skips that step.
            val view = inflater.inflate(R.layout.tutorial_image_item, parent, false)
            if (attachToParent) {
                parent?.addView(view)
            }
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): TutorialImageBinding {
            return TutorialImageBinding(view as FrameLayout, view.findViewById(R.id.imgTutorialImage))
        }
    }
}
