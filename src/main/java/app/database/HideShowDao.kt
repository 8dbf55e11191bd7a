/*
 * Declares storing a list of features and loading every stored feature back as a list.
 */
package app.database

import app.account.Feature

/**
 * Writes and reads the feature switches of HideShowData.
 */
interface HideShowDao {
    fun insertHideShowData(features: List<Feature>)

    fun loadHideShowList(): ArrayList<Feature>
}
