/*
 * Only the length after each edit is passed on; the before and during callbacks do nothing.
 */
package app.deleteprofile

import android.text.Editable
import android.text.TextWatcher

/**
 * Reports each edit of the delete-profile reason to the fragment, which shows how many of the 250
 * characters are left.
 */
class CharacterCountWatcher(private val fragment: DeleteProfileFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as zero characters, so the count still updates.
        fragment.updateCharacterCount(s?.length ?: 0)
    }
}
