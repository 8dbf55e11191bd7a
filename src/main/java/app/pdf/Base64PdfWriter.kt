/*
 * Decodes Base64 text and writes the bytes to a file in the app cache directory, returning the
 * file's absolute path as the Callable result. PdfViewModel runs it inside a Single on the io
 * scheduler and treats an empty result as a failed write.
 */
package app.pdf

import android.util.Base64

import com.pelnelio.scm.application.GlobalAccess

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Callable

import app.util2.SessionUtils
import app.util2.ViewUtils.hasText

class Base64PdfWriter(
    val base64Data: String,
    val owner: PdfViewModel,
    val fileName: String
) : Callable<String> {

    override fun call(): String {
        if (hasText(base64Data)) {
            // Uses the hashed pdfName when it is set, otherwise the given fileName after a slash.
            val fName = owner.pdfName?.let { SessionUtils.Helpers.hashUrlToFileName(it, "pdf") } ?: ("/$fileName")
            val file = File(GlobalAccess.getInstance().cacheDir, fName)
            try {
                FileOutputStream(file).use { it.write(Base64.decode(base64Data, Base64.DEFAULT)) }
                return file.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ""
    }
}
