// Stand-in for Firebase's app registry (com.google.firebase:firebase-common, not available here). The project ships
// no Firebase configuration, so no default app exists: getInstance fails as the library does without one.
package com.google.firebase

class FirebaseApp private constructor(val options: FirebaseOptions) {
    companion object {
        @JvmStatic
        fun getInstance(): FirebaseApp =
            throw IllegalStateException("Default FirebaseApp is not initialized in this process: no Firebase configuration")
    }
}

/** The app's Firebase settings (stand-in: only the values SessionUtils reads). */
class FirebaseOptions(val applicationId: String, val gcmSenderId: String?)
