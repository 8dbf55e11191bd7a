/*
 * isValidPassword tests every rule at once, while the single checks test one each. A password that
 * passes every single check can still fail isValidPassword through whitespace, which only the
 * combined pattern rejects.
 */
package app.password

import java.util.regex.Pattern

/**
 * The password rules of registration: 8 to 100 characters without spaces, at least one lower
 * case letter, one upper case letter, one digit and one special character (~!@#$%^&*-+=_).
 * Each check answers one rule, so a caller can list the rules a password misses.
 */
object PasswordRules {
    /**
     * Each (?=...) lookahead requires one character class somewhere, (?=\S+$) forbids whitespace
     * anywhere, and matches() applies .{8,100} to the whole string. Example: Abcdef1! passes, and
     * Abcdef1 ! fails on the space.
     */
    private val VALID_PASSWORD = Pattern.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[~!@#\$%^&*\\-+=_])(?=\\S+\$).{8,100})")

    fun isValidPassword(password: String): Boolean = VALID_PASSWORD.matcher(password).matches()

    fun hasValidLength(password: String): Boolean = password.length in 8..100

    fun containsLowercase(password: String): Boolean = Pattern.compile(".*[a-z]+.*").matcher(password).matches()

    fun containsUppercase(password: String): Boolean = Pattern.compile(".*[A-Z]+.*").matcher(password).matches()

    fun containsDigit(password: String): Boolean = Pattern.compile(".*[0-9]+.*").matcher(password).matches()

    fun containsSpecialChar(password: String): Boolean = Pattern.compile(".*[~!@#\$%^&*\\-+=_]+.*").matcher(password).matches()
}
