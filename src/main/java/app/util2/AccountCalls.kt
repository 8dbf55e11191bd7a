/*
 * Extension functions that give the Kotlin account models the Java-style get and set methods that
 * SessionUtils calls. Each setter writes the matching property and each getter reads one, so no
 * state lives here beyond the models themselves. getPassword is the exception: it ignores its
 * receiver and reads the encrypted preference store, so every AccountInfo returns the same stored
 * value.
 */
package app.util2

import app.account.AccountInfo
import app.cache.PreferenceStore
import app.pdf.PdfViewModel
import com.pelnelio.scm.application.sharedconstants.SecureConstant
import serviceaccount.ServiceAccount

// The Java-style accessors SessionUtils calls on the account models, written on their properties.

fun AccountInfo.setAddress(value: String) { address = value }

/**
 * Plain property writes with no checks; an empty string is stored as given.
 */
fun AccountInfo.setAccountNumber(value: String) { accountNumber = value }

fun AccountInfo.setUtilityAccountNumber(value: String) { utilityAccountNumber = value }

fun AccountInfo.setRoleId(value: String) { roleId = value }

/**
 * Writes isDefaultAccount, the Kotlin name of the Boolean property behind this setter.
 */
fun AccountInfo.setDefaultAccount(value: Boolean) { isDefaultAccount = value }

fun AccountInfo.setBpNumber(value: String) { bpNumber = value }

/**
 * The only setter here that accepts null, and it stores that null in pydAccount.
 */
fun AccountInfo.setPydAccount(value: String?) { pydAccount = value }

fun AccountInfo.setNickName(value: String) { nickName = value }

fun AccountInfo.getUserName(): String = userName

/** The signed-in user's password, as the sign-in screen stored it (encrypted preferences); null when none is stored. */
fun AccountInfo.getPassword(): String? =
    PreferenceStore.getEncryptedPreference("com.pelnelio.scm.login_password", "") as String?

fun ServiceAccount.getAddress(): String = address

/** The digest algorithm held by the native constants (alsh). */
fun SecureConstant.getHashAlgorithm(): String = alsh

/** The view model's error responses (messages) under the name the PDF opener observes. */
val PdfViewModel.errorData get() = messages

/** The same error responses under the name the loading-dialog observer removes itself from. */
val PdfViewModel.errorLiveData get() = messages
