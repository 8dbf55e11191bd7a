/*
 * Provides the FileProvider authority built from the app package name, and a file name cleaner
 * with a time-based fallback name.
 */
package app.util2

import com.pelnelio.scm.application.GlobalAccess

object FileUtils {

    /**
     * Built once, when FileUtils is first used, from the package name GlobalAccess holds at that
     * moment.
     */
    val FILE_PROVIDER_AUTHORITY = StringBuilder().apply {
        append(GlobalAccess.application?.packageName)
        append(".FileProvider")
    }.toString()


    fun buildFileName(
        fileNameWithoutExtension: String,
        fileExtension: String
    ): String {
        //remove spaces
        //replace "/" and "\/" with underscores
        //replace commas with underscores
        //replace colons with underscores
        val newFileName = fileNameWithoutExtension
            .replace(" ", "")
            .replace(Regex("\\\\?/"), "_")
            .replace(",", "_")
            .replace(":", "_")

        // For example, "Sales, A/B:x" with "pdf" becomes "Sales_A_B_x.pdf". If hasText() finds
        // nothing left, the name becomes a fixed prefix plus the current time in milliseconds.
        var mFileNameWithExt = if (newFileName.trim().hasText())
            "$newFileName.$fileExtension"
        else
            StringBuilder("ACME_").append(System.currentTimeMillis())
                .append(".")
                .append(fileExtension)
                .toString()
        return mFileNameWithExt
    }

}
