/*
 * Turns a tap on a charging station into a request to open "EV_CHARGING_STATION_DETAIL", passing
 * that single station and its position as arguments. If the fragment has no communication
 * callback, the tap does nothing.
 */
package com.pelnelio.scm.module.electric_vehicle.view

import app.electricvehicle.ElectricVehicleFragment

import model.ChargingStation

import ev.adapterdelegate.ChargingStationsModule

class ChargingStationClickListener(val fragment: ElectricVehicleFragment) :
    ChargingStationsModule.ChargingStationListener {
    override fun onChargingStationClick(chargingStation: ChargingStation) {
        fragment.getCommCallback()?.openModule(
            "EV_CHARGING_STATION_DETAIL",
            ChargingStationDetailFragment.buildArguments(
                lng = chargingStation.latLng(),
                list = arrayListOf(chargingStation)
            )
        )
    }
}
