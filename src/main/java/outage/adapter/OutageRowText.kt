package outage.adapter

import app.model4.Outage
import outage2.OutageUtils

/**
 * The text of an outage's row in the outage list: its label (planned, public safety shutoff or
 * unplanned) and, below it, the community affected when there is one.
 */
internal fun Outage.detailText(): CharSequence =
    listOf(OutageUtils.getOutageLabel(this), communityAffected).filter { it.isNotBlank() }.joinToString("\n")
