// Stand-in for Google Places SDK com.google.android.libraries.places.api.model.TypeFilter
// (library not available): only the members the app's callers use.
package com.google.android.libraries.places.api.model

enum class TypeFilter { ADDRESS }
