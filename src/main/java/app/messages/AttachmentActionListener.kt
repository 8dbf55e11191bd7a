/*
 * Turns attachment-row actions into changes on NewMessageFragment: removal edits its list, adapter
 * and label, and viewing opens the item's URL in SCMBrowserActivity.
 */
package app.messages

import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import ke.AttachmentCallback
import app.sample.SampleMedia

class AttachmentActionListener(private val fragment: NewMessageFragment) : AttachmentCallback {

    override fun onRemoveAttachment(item: SampleMedia) {
        val index = fragment.attachments.indexOf(item)
        // An item not in the list is ignored; the list shrinks before the adapter is told the
        // index, so both agree on positions.
        if (index != -1) {
            fragment.attachments.removeAt(index)
            fragment.attachmentAdapter?.notifyItemRemoved(index)
            fragment.updateAttachmentsLabel()
        }
    }

    override fun onViewAttachment(item: SampleMedia) {
        SCMBrowserActivity.Companion.start(
            GlobalAccess.getInstance(),
            item.url,
            item.title,
            ""
        )
    }
}
