/*
 * Signs in, opens Services from the menu and checks two documents that the fake server makes for
 * the signed-in account. The continuity-of-service agreement must appear as text in a dialog. The
 * letter of residency must open in the PDF viewer, and the file that the viewer holds must contain
 * the expected line.
 */
package start

import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

// A tall phone, so that the menu and the services list show all their rows without scrolling.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class LettersTest {

    @Test
    fun `the hub shows the continuity-of-service agreement and opens the letter of residency`() {
        AppRun().use { run ->
            run.launch()
            run.follow()
            assertEquals("DashboardActivity", run.signIn()?.javaClass?.simpleName)
            assertEquals("ServiceActivity", run.openFromMenu("Services")?.javaClass?.simpleName)
            assertTrue(run.runUntil { run.screenText().contains("Continuity of service") })
            run.clickText("Continuity of service")
            // The server's agreement for the signed-in account, in a dialog.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().any { it.startsWith("Continuity of service agreement for Jane Smith (account 3001") } })
            run.clickText("Ok")
            // The predicate is never true, so this is just a half-second pause that lets the
            // dialog close before the next row is clicked.
            run.runUntil(500) { false }
            run.clickText("Letter of residency")
            // The letter the server made for the account's holder and address, in the PDF viewer.
            assertEquals("PDFViewerActivity", run.follow()?.javaClass?.simpleName)
            val viewer = run.activity as PDFViewerActivity
            // ISO-8859-1 maps every byte to one character, so the PDF's binary parts read without
            // decoding errors and its plain text stays searchable. The null-safe call keeps the
            // wait polling until a path is set.
            assertTrue(run.runUntil { viewer.pdfPath?.let { File(it).readText(Charsets.ISO_8859_1).contains("Letter of residency: Jane Smith, 12 Harbor Dr") } == true })
        }
    }
}
