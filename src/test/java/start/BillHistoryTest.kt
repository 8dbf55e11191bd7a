/*
 * End-to-end test of the billing history module against the stub server. It checks each of the
 * three tabs, chosen through their radio buttons, against the seeded bills and payments, then
 * opens the November bill's detail and its PDF.
 */
package start

import androidx.recyclerview.widget.RecyclerView
import app.util2.LoadingDialog
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * At 2400 dp the list has room to lay out every bill, and screenText sees only rows that are laid
 * out.
 */
@Config(qualifiers = "h2400dp")
@RunWith(RobolectricTestRunner::class)
class BillHistoryTest {

    @Test
    fun `bill history, payment history and payment activity list the account's bills and payments, and a bill opens with its PDF`() {
        AppRun().use { run ->
            run.openModule("BILLING_HISTORY")
            // The three bills with their statement dates and totals.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("2026/12/10", "\$84.32", "2026/11/10", "\$79.10", "2026/10/10", "\$83.40")) })
            // The loading dialog is shared, and after each tab's data arrives it must be closed
            // again.
            assertFalse(LoadingDialog.loadingDialog?.isShowing == true)
            run.click("rbPaymentHistory")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("Nov 28, 2026", "\$79.10", "Payment Source: Bank Account")) })
            assertFalse(LoadingDialog.loadingDialog?.isShowing == true)
            run.click("rbPaymentActivity")
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("Nov 28, 2026", "Status: Posted", "Harbor Credit Union")) })
            assertFalse(LoadingDialog.loadingDialog?.isShowing == true)
            run.click("rbBillHistory")
            assertTrue(run.runUntil { run.screenText().contains("2026/11/10") })
            val list = run.find("rcvBillingHistory") as RecyclerView
            // Child 1 is the second row laid out, the November bill.
            list.getChildAt(1).performClick()
            run.follow()
            // The November bill's detail, asked for from its own statement date.
            assertTrue(run.screenText().toString(), run.runUntil { run.screenText().containsAll(listOf("12/05/2026", "31", "\$79.10")) })
            run.click("txtViewBillPDF")
            assertEquals("PDFViewerActivity", run.follow()?.javaClass?.simpleName)
            // The viewer holds the server's PDF of that bill.
            val viewer = run.activity as PDFViewerActivity
            // ISO-8859-1 maps every byte to one character, so the PDF's plain text can be
            // searched; the wait covers pdfPath still being null or the file not yet holding that
            // text.
            assertTrue(run.runUntil { viewer.pdfPath?.let { File(it).readText(Charsets.ISO_8859_1).contains("Bill 900301111") } == true })
        }
    }
}
