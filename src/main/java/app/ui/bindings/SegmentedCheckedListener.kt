/*
 * Keeps a SegmentedGroup's segment backgrounds in step with its checked button, then forwards each
 * change to the group's checkedChangeListener.
 */
package app.ui.bindings

import android.widget.RadioGroup
import com.pelnelio.scm.application.widget.SegmentedGroup

class SegmentedCheckedListener(private val segmentedGroup: SegmentedGroup) :
  RadioGroup.OnCheckedChangeListener {

  companion object {
    private const val DURATION = 200
  }

  override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
    // An id missing from drawableMap makes the !! throw.
    val checkedRB = segmentedGroup.drawableMap!![checkedId]
    checkedRB!!.reverseTransition(DURATION)

    // An id of 0 means nothing was checked before; checking 7 after 3 reverses both transitions
    // and stores 7.
    if (segmentedGroup.lastCheckedId != 0) {
      val oldCheckedRB = segmentedGroup.drawableMap!![segmentedGroup.lastCheckedId]
      oldCheckedRB?.reverseTransition(DURATION)
    }
    segmentedGroup.lastCheckedId = checkedId
    //fire change event when clicking on a radiobutton
    if (segmentedGroup.checkedChangeListener != null) {
      segmentedGroup.checkedChangeListener!!.onCheckedChanged(group, checkedId)
    }
  }
}
