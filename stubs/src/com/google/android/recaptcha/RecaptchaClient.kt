// Stand-in for the reCAPTCHA Enterprise SDK com.google.android.recaptcha.RecaptchaClient (library
// not available): only the members the app's callers use.
package com.google.android.recaptcha

interface RecaptchaClient {
    suspend fun execute(action: RecaptchaAction): Result<String>
}
