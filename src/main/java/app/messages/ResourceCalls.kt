package app.messages

import app.util2.SessionUtils

/** A label string by resource id, under the name the new-message screen calls. */
internal fun SessionUtils.Helpers.getLabel(id: Int): String = getStringRes(id)
