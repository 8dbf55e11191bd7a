/*
 * Renames the two attachment-list taps, so an implementer writes only onRemoveAttachment and
 * onViewAttachment. The inherited methods forward straight to them with the same item.
 */
package ke

import app.sample.SampleMedia
import attachment.AttachmentListener

/**
 * The attachment list's taps under the names the new-message screen handles: the remove icon
 * (AttachmentListener.onAttachmentClick) removes, a row tap (onAttachmentDownload) views.
 */
interface AttachmentCallback : AttachmentListener {
    fun onRemoveAttachment(item: SampleMedia)

    fun onViewAttachment(item: SampleMedia)

    override fun onAttachmentClick(attachment: SampleMedia) = onRemoveAttachment(attachment)

    override fun onAttachmentDownload(attachment: SampleMedia) = onViewAttachment(attachment)
}
