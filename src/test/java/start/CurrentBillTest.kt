/*
 * Opens the billing module directly and checks the current bill's total, its charges beside last
 * month's, and the percentage change. It then follows the detailed-PDF link and reads the file the
 * viewer was given. Every check waits on or reads the screen text, so the layout must keep all
 * these values laid out at once.
 */
package start

import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A 2400 dp tall screen, so the charges and the comparison are all laid out together.
 */
@Config(qualifiers = "h2400dp")
@RunWith(RobolectricTestRunner::class)
class CurrentBillTest {

    @Test
    fun `the billing module shows the current bill, its charges and the comparison with last month's, and opens the bill's PDF`() {
        AppRun().use { run ->
            assertEquals("BillingActivity", run.openModule("BILLING")?.javaClass?.simpleName)
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().contains("\$84.32") })
            // This bill's charges beside last month's, and the change between the two totals.
            val screen = run.screenText()
            // All four values are taken from one snapshot of the screen after the total appears.
            assertTrue(screen.toString(), screen.containsAll(listOf("\$61.20", "\$58.10", "\$7.72", "Your Bill Up 6.60%")))
            // The bill's PDF, as the bill history opens it.
            run.clickText("View Detailed Pdf")
            assertEquals("PDFViewerActivity", run.follow()?.javaClass?.simpleName)
            val viewer = run.activity as PDFViewerActivity
            // ISO-8859-1 maps every byte to one character, so the file reads without decoding
            // errors and the plain-text bill number can be found among binary PDF content.
            assertTrue(run.runUntil { viewer.pdfPath?.let { File(it).readText(Charsets.ISO_8859_1).contains("Bill 900301112") } == true })
        }
    }
}
