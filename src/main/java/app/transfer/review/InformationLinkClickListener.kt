package app.transfer.review

import android.widget.TextView
import app.startservice.TextViewLinkOpener

/** Opens the link tapped in the transfer review's identity-verification notice. */
class InformationLinkClickListener(textView: TextView) : TextViewLinkOpener(textView)
