// Stand-in for the reCAPTCHA Enterprise SDK com.google.android.recaptcha.RecaptchaAction (library
// not available): only the members the app's callers use.
package com.google.android.recaptcha

class RecaptchaAction private constructor(val action: String) {
    companion object {
        fun custom(customAction: String): RecaptchaAction = RecaptchaAction(customAction)
    }
}
