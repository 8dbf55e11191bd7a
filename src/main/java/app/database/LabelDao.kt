/*
 * Declares one bulk insert of UI text labels, with no read or delete.
 */
package app.database

import app.account.UiText

/**
 * Writes the multilingual labels of LabelTable.
 */
interface LabelDao {
    fun insertAll(labels: List<UiText>)
}
