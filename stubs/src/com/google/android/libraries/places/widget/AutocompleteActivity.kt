// Stand-in for Google Places SDK com.google.android.libraries.places.widget.AutocompleteActivity
// (library not available): only the members the app's callers use.
package com.google.android.libraries.places.widget

import android.app.Activity

class AutocompleteActivity : Activity() {
    companion object {
        const val RESULT_ERROR = 2
    }
}
