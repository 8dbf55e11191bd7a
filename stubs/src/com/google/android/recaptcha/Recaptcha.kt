// Stand-in for the reCAPTCHA Enterprise SDK com.google.android.recaptcha.Recaptcha (library not
// available): only the members the app's callers use. The client it hands out yields no token.
package com.google.android.recaptcha

import android.app.Application

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String): Result<RecaptchaClient> =
        Result.success(object : RecaptchaClient {
            override suspend fun execute(action: RecaptchaAction): Result<String> =
                Result.failure(IllegalStateException("reCAPTCHA is not available: no token for ${action.action}"))
        })
}
