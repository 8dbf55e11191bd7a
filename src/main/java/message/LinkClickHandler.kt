/*
 * Routes link taps on a message to the fragment's listener as action codes, chosen from the
 * message subject and the tapped URL, only for status 0; the message text is always invalidated
 * afterwards.
 */
package message


class LinkClickHandler(private val fragment: MessageDetailFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        if (fragment.data?.status == 0) {
            when (fragment.data?.subject) {
                "Disconnect15", "Disconnect48" -> {
                    // The match ignores case, so a URL containing "paymentarrangements" also gives
                    // code 4.
                    if (url.contains("PaymentArrangements", true)) {
                        fragment.service?.onAction(4)
                    } else {
                        fragment.service?.onAction(0)
                    }
                }
                "Unplanned", "Emergency", "Planned", "Upcoming" -> {
                    fragment.service?.onAction(1)
                }
                else -> {
                    fragment.service?.onAction(2, url, fragment.data?.title ?: "")
                }
            }
        }
        fragment.binding.txtMessage.invalidate()
    }
}
