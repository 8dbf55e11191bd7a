package currentbill

/**
 * Answer of the bill PDF request: its status (1 on success) and the invoice id to download.
 */
class BillPDFData(val status: Int, val invoiceId: String)
