package app.forgotpassword

import com.pelnelio.scm.module.loginhelp.view.LoginHelpFragment

/**
 * The forgot-password screen is the login help screen (LoginHelpFragment, opened for
 * "Forgot Password" or "Forgot Username").
 */
typealias ForgotPasswordFragment = LoginHelpFragment

