// Stand-in for Google Places SDK
// com.google.android.libraries.places.widget.model.AutocompleteActivityMode (library not
// available): only the members the app's callers use.
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { FULLSCREEN }
