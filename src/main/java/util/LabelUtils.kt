package util

import app.util2.SessionUtils

/** Localized labels for the payment-arrangement screens. */
object LabelUtils {
    /** The localized text of a string resource (SessionUtils.getStringRes). */
    fun getLabel(id: Int): String = SessionUtils.getStringRes(id)
}
