/*
 * Lets a parent push a fresh station list into any screen that displays stations.
 */
package evstation

import model.ChargingStation

/**
 * A charging-station screen (map or list) that shows the stations its parent hands it.
 */
interface StationsListener {
    fun setStations(chargingStations: ArrayList<ChargingStation>)
}
