/*
 * Reports a back-key release to the fragment's cancel listener, then returns false so the dialog's
 * own back handling still runs.
 */
package app.selection

import android.content.DialogInterface
import android.view.KeyEvent

class DialogBackKeyListener(val frag: ItemSelectionDialogFragment) : DialogInterface.OnKeyListener {
	override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
    	if(keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
			frag.cancelListener?.onCancel()
    	}
		return false
	}
}
