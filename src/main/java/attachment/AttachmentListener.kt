/*
 * Both callbacks receive the SampleMedia of the tapped row.
 */
package attachment

import app.sample.SampleMedia

/**
 * Told when the user taps an attachment row or its download action.
 */
interface AttachmentListener {
    fun onAttachmentClick(attachment: SampleMedia)

    fun onAttachmentDownload(attachment: SampleMedia)
}
