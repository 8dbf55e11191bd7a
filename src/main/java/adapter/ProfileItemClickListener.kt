/*
 * One View.OnClickListener serves several lists by switching on an integer type. The first and
 * second fields are cast in each branch to the objects that branch needs. The casts happen only on
 * click, so a mismatched pair throws ClassCastException then.
 */
package adapter

import account2.SecurityQuestionField
import android.view.View
import attachment.AttachmentListener
import app.billing.delegate.CompareChargesAdapterDelegate
import app.deleteprofile.ProfileListAdapter
import greenbutton.YourToolsAdapter
import app.model4.Outage
import app.sample.SampleMedia
import app.thirdparty.ThirdPartyAuthorizationDetail

internal class ProfileItemClickListener(
    private val first: Any?,
    private val second: Any?,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adapter: OutageListAdapter = first as OutageListAdapter
                val outage: Outage = second as Outage

                // A null adapter listener makes the click a no-op.
                adapter.listener?.onItemClick(outage)
                return
            }

            1 -> {
                val listener: CompareChargesAdapterDelegate.ItemClickListener =
                    first as CompareChargesAdapterDelegate.ItemClickListener
                val data: CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData =
                    second as CompareChargesAdapterDelegate.MyAdapterDelegateModule.ModuleData

                listener.onComparisonByChanged(data)
                return
            }

            2 -> {
                val listener: AttachmentListener? = first as AttachmentListener?
                val attachment: SampleMedia = second as SampleMedia

                listener?.onAttachmentClick(attachment)
                return
            }

            3 -> {
                val profileListItem: SecurityQuestionField = first as SecurityQuestionField
                val viewHolder: ProfileListAdapter.ProfileItemViewHolder =
                    second as ProfileListAdapter.ProfileItemViewHolder

                // A disabled security-question field ignores clicks entirely.
                if (profileListItem.enabled) {
                    viewHolder.listener?.onItemClick(profileListItem)
                }
                return
            }

            else -> {
                val adapter: YourToolsAdapter = first as YourToolsAdapter
                val yourTool: ThirdPartyAuthorizationDetail = second as ThirdPartyAuthorizationDetail

                // The adapter's yourToolListener is called directly, without a null check.
                adapter.yourToolListener.onEnrollRequested(yourTool)
                return
            }
        }
    }
}
